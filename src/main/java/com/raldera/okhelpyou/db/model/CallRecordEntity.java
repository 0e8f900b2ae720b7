/*
 * One call-record row parsed from getCallRecordList's paged reply, with duration kept as text.
 */
package com.raldera.okhelpyou.db.model;

public class CallRecordEntity {
    public long record_id;
    public String profile_photo;
    public String nickname;
    public long create_time;
    public long interpreter_id;
    public String duration;
    public double total_charge;
}
