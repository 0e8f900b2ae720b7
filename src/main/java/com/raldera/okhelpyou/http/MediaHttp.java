/*
 * Keeps a shared instance for media message helpers, and sendBroadcast announces a new message
 * with two broadcasts. The first sends type "1" with the friend's uid, fid and type. The second
 * sends type "add2" and, when one is given, the message under "msgEntity".
 */
package com.raldera.okhelpyou.http;

import android.content.Context;
import android.content.Intent;

import com.raldera.okhelpyou.db.entity.FriendEntity;
import com.raldera.okhelpyou.db.entity.MsgEntity;
import com.raldera.okhelpyou.db.greendao.DaoSession;

import org.solsalin.inface.UDPCallback;

public class MediaHttp {

    /**
     * Public but only set by getInstance, so callers should use getInstance to make sure it
     * exists.
     */
    public static MediaHttp mediaHttp;

    public static MediaHttp getInstance() {
        if (mediaHttp == null) {
            mediaHttp = new MediaHttp();
        }
        return mediaHttp;
    }

    /**
     * 视频请求
     */
    public void sendRequestVideo(long recordId, long toId, int handleType, int ftype, String nickName, String profilePhoto,
                                 UDPCallback callback) {

    }

    public void createMsg(long uid, long fid, int type, String content, String remark,
                          int direction, int status, int ftype, FriendEntity friendEntity, DaoSession daoSession, Context context) {
        // Uses the current time in milliseconds as addtime and delegates to the full overload.
        createMsg(uid, fid, System.currentTimeMillis(), type, content, remark, direction, status, ftype, friendEntity, daoSession, context);
    }

    public void createMsg(long uid, long fid, long addtime, int type, String content, String remark,
                          int direction, int status, int ftype, FriendEntity friendEntity, DaoSession daoSession, Context context) {

    }

    public void sendBroadcast(MsgEntity myMsg, FriendEntity friendEntity, Context context) {
        Intent intent = new Intent();
        intent.setAction("com.raldera.okhelpyou.ui.CenterActivity.CenterBroadcast");
        intent.putExtra("type", "1");
        // friendEntity is read without a null check, so callers must pass a non-null friend.
        intent.putExtra("uid", friendEntity.getUid());
        intent.putExtra("fid", friendEntity.getFid());
        intent.putExtra("ftype", friendEntity.getType());
        context.sendBroadcast(intent);
        Intent intent2 = new Intent();
        intent2.setAction("com.raldera.okhelpyou.ui.msg.SendMsgActivity.SendMsgBroadReciever");
        intent2.putExtra("type", "add2");
        // A null message still sends the second broadcast, only without the msgEntity extra.
        if (myMsg != null) {
            intent2.putExtra("msgEntity", myMsg);
        }
        context.sendBroadcast(intent2);
    }
}
