/*
 * Data of the sendRequestVideo reply that CallUdp passes to its callback.
 */
package com.raldera.okhelpyou.db.model;

/**
 * 视频请求接口返回
 */
public class RequestVideoEntity {
    public long room_id;
    public long record_id;
    public String service;
    public long time;
}
