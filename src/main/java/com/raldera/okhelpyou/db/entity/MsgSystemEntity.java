/*
 * Holds one system message as a plain bean that greenDAO maps to a table row, with each private
 * field becoming a column that greenDAO and callers reach through the getters and setters.
 * Primitive fields always carry a value, while id and the two String fields may be null.
 */
package com.raldera.okhelpyou.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One system message, row of MSG_SYSTEM_ENTITY (columns as in MsgSystemEntityDao).
 */
@Entity
public class MsgSystemEntity {

    /**
     * Boxed Long so that a message not yet saved can have a null id. With autoincrement, SQLite
     * picks the key on insert and greenDAO writes it back into the entity.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid;
    private int tplId;
    private long msgType;
    private long msgId;
    private String tpl_data; // JSON object as text
    private long time; // ms
    private String link_data; // JSON object as text, null when empty
    private int read; // 0 unread
    private long version;

    /**
     * Lets callers build a message through the setters, leaving id null and every primitive at 0.
     */
    public MsgSystemEntity() {
    }

    /**
     * Takes every field in declaration order. Pass a null id for a message that has not been
     * inserted yet.
     */
    public MsgSystemEntity(Long id, long uid, int tplId, long msgType, long msgId, String tpl_data, long time, String link_data, int read, long version) {
        this.id = id;
        this.uid = uid;
        this.tplId = tplId;
        this.msgType = msgType;
        this.msgId = msgId;
        this.tpl_data = tpl_data;
        this.time = time;
        this.link_data = link_data;
        this.read = read;
        this.version = version;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getTplId() {
        return this.tplId;
    }

    public void setTplId(int tplId) {
        this.tplId = tplId;
    }

    public long getMsgType() {
        return this.msgType;
    }

    public void setMsgType(long msgType) {
        this.msgType = msgType;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTpl_data() {
        return this.tpl_data;
    }

    public void setTpl_data(String tpl_data) {
        this.tpl_data = tpl_data;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLink_data() {
        return this.link_data;
    }

    public void setLink_data(String link_data) {
        this.link_data = link_data;
    }

    public int getRead() {
        return this.read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
