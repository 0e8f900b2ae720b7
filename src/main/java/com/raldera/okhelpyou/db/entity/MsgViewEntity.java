/*
 * Holds one row of the conversation list as a plain greenDAO bean. MsgViewEntityDao writes its
 * fields into MSG_VIEW_ENTITY columns and rebuilds it from a cursor, either through the full
 * constructor or through the setters. Primitive fields map to NOT NULL columns, while the four
 * String fields may be null.
 */
package com.raldera.okhelpyou.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One conversation in the message list, row of MSG_VIEW_ENTITY: its last message and unread count.
 */
@Entity
public class MsgViewEntity {

    /**
     * Null until the row is inserted; MsgViewEntityDao.updateKeyAfterInsert then copies the SQLite
     * row id into it.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid; // owner: the logged-in user
    private long fid; // conversation, 0 for system messages
    private int type;
    private long msgType; // system message type
    private String name; // title shown in the notification
    private String ico;
    private String content; // last message text
    private String guid; // last message guid
    private int unview; // unread count
    private int state; // 1 sending, 2 failed
    private long time; // ms

    public MsgViewEntity() {
    }

    /**
     * MsgViewEntityDao.readEntity calls this with cursor columns offset+0 through offset+11 in
     * exactly this argument order, so moving, adding or removing a parameter must be matched
     * there.
     */
    public MsgViewEntity(Long id, long uid, long fid, int type, long msgType, String name, String ico, String content, String guid, int unview, int state, long time) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.type = type;
        this.msgType = msgType;
        this.name = name;
        this.ico = ico;
        this.content = content;
        this.guid = guid;
        this.unview = unview;
        this.state = state;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Also called by MsgViewEntityDao after an insert. Setting an id by hand on a new entity makes
     * bindValues bind that id instead of leaving SQLite to choose one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFid() {
        return this.fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMsgType() {
        return this.msgType;
    }

    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return this.ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getUnview() {
        return this.unview;
    }

    public void setUnview(int unview) {
        this.unview = unview;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
