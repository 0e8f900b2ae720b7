/*
 * Holds one entry of the paged call list that CallUdp requests.
 */
package com.raldera.okhelpyou.db.model;

public class CallInterpreterEntity {
    public String nickname;
    public String profile_photo;
    public long record_id;
    public long user_id;
    public long time;//创建时间
    public int duration;//通话时长
    public int seconds;
}
