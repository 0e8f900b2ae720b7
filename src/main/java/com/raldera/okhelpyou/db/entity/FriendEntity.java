/*
 * Maps one friend record to a greenDAO table. uid ties the row to the account that stored it, and
 * fid, type and nickName are stored as given. greenDAO builds rows through the all-field
 * constructor and writes them through the getters.
 */
package com.raldera.okhelpyou.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A chat partner of the logged-in user, row of FRIEND_ENTITY.
 */
@Entity
public class FriendEntity {

    /**
     * A Long, so it can be null. A null id on insert lets the autoincrement column assign the key,
     * which is then set back on the object.
     */
    @Id(autoincrement = true)
    private Long id;
    private long uid; // owner: the logged-in user
    private long fid;
    private int type;
    private String nickName;

    /**
     * Lets an empty friend be built and filled through the setters.
     */
    public FriendEntity() {
    }

    /**
     * The constructor the generated DAO uses when reading rows, with arguments in column order.
     * Changing the fields means regenerating it.
     */
    public FriendEntity(Long id, long uid, long fid, int type, String nickName) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.type = type;
        this.nickName = nickName;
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

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
