package com.raldera.frame.common;

import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.entity.FriendEntity;
import com.raldera.okhelpyou.db.entity.MsgViewEntity;
import com.raldera.okhelpyou.db.greendao.FriendEntityDao;
import com.raldera.okhelpyou.db.greendao.MsgViewEntityDao;

/**
 * 会话列表（MSG_VIEW_ENTITY）与好友信息，均属于当前登录用户
 */
public class DataCache {
    private static DataCache cache;

    public static DataCache get() {
        if (cache == null) {
            cache = new DataCache();
        }
        return cache;
    }

    /**
     * A system message: updates the user's row for msgType (fid 0), or adds it, with the new
     * name, icon, text and time, and adds unview to its unread count. Returns the saved row.
     */
    public MsgViewEntity addMsgUnview(String name, String ico, String content, long msgType, int type, int unview, long time) {
        MsgViewEntityDao dao = PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao();
        MsgViewEntity entity = dao.queryBuilder().where(MsgViewEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                MsgViewEntityDao.Properties.Fid.eq(0), MsgViewEntityDao.Properties.MsgType.eq(msgType)).limit(1).unique();
        if (entity == null) {
            entity = new MsgViewEntity();
            entity.setUid(ValueUtils.getUid());
            entity.setMsgType(msgType);
        }
        entity.setType(type);
        entity.setName(name);
        entity.setIco(ico);
        entity.setContent(content);
        entity.setUnview(entity.getUnview() + unview);
        entity.setTime(time);
        dao.insertOrReplace(entity);
        return entity;
    }

    /**
     * A chat message from fid: updates or adds that conversation's row, named after the friend,
     * and adds unview to its unread count. Returns the saved row.
     */
    public MsgViewEntity addMsgUnview(long fid, String content, String guid, int unview, long time) {
        MsgViewEntityDao dao = PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao();
        MsgViewEntity entity = dao.queryBuilder().where(MsgViewEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                MsgViewEntityDao.Properties.Fid.eq(fid)).limit(1).unique();
        if (entity == null) {
            entity = new MsgViewEntity();
            entity.setUid(ValueUtils.getUid());
            entity.setFid(fid);
        }
        entity.setName(getFriendEntity(fid).getNickName());
        entity.setContent(content);
        entity.setGuid(guid);
        entity.setUnview(entity.getUnview() + unview);
        entity.setTime(time);
        dao.insertOrReplace(entity);
        return entity;
    }

    /**
     * The stored friend fid. One not stored is returned unsaved, named by its id.
     */
    public FriendEntity getFriendEntity(long fid) {
        FriendEntity friend = PhoneApplication.getInstance().getDaoSession().getFriendEntityDao().queryBuilder()
                .where(FriendEntityDao.Properties.Uid.eq(ValueUtils.getUid()), FriendEntityDao.Properties.Fid.eq(fid))
                .limit(1).unique();
        if (friend == null) {
            friend = new FriendEntity();
            friend.setUid(ValueUtils.getUid());
            friend.setFid(fid);
            friend.setNickName(String.valueOf(fid));
        }
        return friend;
    }
}
