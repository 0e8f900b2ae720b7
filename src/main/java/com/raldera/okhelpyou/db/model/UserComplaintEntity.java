/*
 * Holds one complaint tied to a call record, with the interpreter's rating, quote and duration
 * kept as strings, plus a handling note and state.
 */
package com.raldera.okhelpyou.db.model;

public class UserComplaintEntity {
    //复诉处理状态
    public int complaint_state;
    public long u_time;
    public long record_id;
    public long user_id;
    public long interpreter_id;//翻译人id
    public long create_time;
    public String content;
    public String profile_photo;
    public String nickname;
    public String interpreter_rate;//翻译评分
    public String interpreter_money;//翻译报价
    public String duration;//翻译时长
    public String deal_note;
}
