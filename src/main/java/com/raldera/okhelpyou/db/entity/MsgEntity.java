/*
 * Holds every attribute of a chat message in one flat object: owner, conversation, sender, kind,
 * delivery state, timestamps, text, media (url, localPath, width, height, duration, size,
 * filename) and location. Fields a given kind does not use stay at their defaults. The same object
 * serves as database row, Gson target and Intent extra. Renaming a field therefore changes both
 * the JSON key it is read from and the column greenDAO generates for it.
 */
package com.raldera.okhelpyou.db.entity;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chat message, row of MSG_ENTITY (columns as in MsgEntityDao). The push content is read into it
 * by Gson, so the field names are the JSON keys. Serializable, as it travels in Intent extras.
 */
@Entity
public class MsgEntity implements Serializable {

    /**
     * Fixed, so serialized bytes are read back while the fields stay compatible. Without it, Java
     * derives the id from the class shape, and any field change would make older bytes unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the message is first inserted. The autoincrement column then assigns the key, and
     * greenDAO stores it back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid; // owner: the logged-in user
    private long fid; // conversation (gid of the push)
    private long srcId; // sender
    private int msgType;
    /**
     * Together with uid and fid this identifies one message, so the same push received twice maps
     * to the same message.
     */
    private String guid; // promsgid, the dedupe key with uid and fid
    private long msgid;
    private int type; // 3 image, 4 location, 5 voice, 6 file, 8 video, 12 card, 120 recalled
    private long time; // ms
    private long version;
    private int success; // 0 sending, 1 sent, 2 failed
    private long read_time;
    private int ctype;
    private String content;
    private String url;
    private String localPath;
    /**
     * 0 when the JSON has no such key, as ints default to 0.
     */
    private int width;
    private int height;
    private String label;
    /**
     * Coordinates are kept as strings, so callers parse them before any arithmetic. A missing
     * value is null, not 0.
     */
    private String longitude;
    private String latitude;
    private String msgData;
    private int downloadState;
    private int coupon_type;
    private int contentType;
    private String remark;
    private int state;
    private long duration;
    private long size;
    private String filename;

    /**
     * Gson calls a no-arg constructor when one exists, so keys missing from the push leave Java
     * defaults: 0 for numbers, null for strings.
     */
    public MsgEntity() {
    }

    /**
     * The constructor the generated DAO uses when reading rows, with arguments in column order.
     * Adding or reordering fields means regenerating it, or values land in the wrong fields.
     */
    public MsgEntity(Long id, long uid, long fid, long srcId, int msgType, String guid, long msgid, int type, long time, long version, int success, long read_time, int ctype, String content, String url, String localPath, int width, int height, String label, String longitude, String latitude, String msgData, int downloadState, int coupon_type, int contentType, String remark, int state, long duration, long size, String filename) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.srcId = srcId;
        this.msgType = msgType;
        this.guid = guid;
        this.msgid = msgid;
        this.type = type;
        this.time = time;
        this.version = version;
        this.success = success;
        this.read_time = read_time;
        this.ctype = ctype;
        this.content = content;
        this.url = url;
        this.localPath = localPath;
        this.width = width;
        this.height = height;
        this.label = label;
        this.longitude = longitude;
        this.latitude = latitude;
        this.msgData = msgData;
        this.downloadState = downloadState;
        this.coupon_type = coupon_type;
        this.contentType = contentType;
        this.remark = remark;
        this.state = state;
        this.duration = duration;
        this.size = size;
        this.filename = filename;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Setting null before an insert makes greenDAO assign a fresh key instead of writing over the
     * row that has this id.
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

    public long getSrcId() {
        return this.srcId;
    }

    public void setSrcId(long srcId) {
        this.srcId = srcId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getMsgid() {
        return this.msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Milliseconds. A value in seconds would sort and display as a date near the start of 1970.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public long getVersion() {
        return this.version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public long getRead_time() {
        return this.read_time;
    }

    /**
     * A long stored as is; 0 is its value until something sets it.
     */
    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public int getCtype() {
        return this.ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getMsgData() {
        return this.msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    /**
     * A plain int kept with the row, so its value survives restarts together with the localPath it
     * sits beside.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getCoupon_type() {
        return this.coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
