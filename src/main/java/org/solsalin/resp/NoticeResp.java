/*
 * Turns server push payloads into local effects. httpCallBack parses a JSON string, branches on
 * its top-level code and then on an inner type, and then signs out, sends in-app broadcasts, opens
 * the call screen, or stores chat and system messages through the shared DAO session. Each newly
 * stored message is added to the unread cache and passed to createNotification. That method posts
 * a system notification when the app is in the background, and otherwise plays a short sound or
 * vibration. The foreground path and the pre-Android 8 notification path share one throttle
 * (noticetime against noticeRate). The constructor prepares the audio manager, vibrator and sound
 * pool that the foreground path needs.
 */
package org.solsalin.resp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.raldera.frame.common.DataCache;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.SubPage;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.GreenDb;
import com.raldera.okhelpyou.db.entity.MsgEntity;
import com.raldera.okhelpyou.db.entity.MsgSystemEntity;
import com.raldera.okhelpyou.db.entity.MsgViewEntity;
import com.raldera.okhelpyou.db.greendao.DaoSession;
import com.raldera.okhelpyou.db.greendao.MsgEntityDao;
import com.raldera.okhelpyou.db.greendao.MsgSystemEntityDao;
import com.raldera.okhelpyou.udp.LoginUdp;
import com.raldera.okhelpyou.udp.MsgUdp;
import com.raldera.okhelpyou.ui.media.MediaActivity;
import com.raldera.okhelpyou.ui.media.service.MediaService;
import com.raldera.okhelpyou.ui.media.window.FloatWindow;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResp {
    private Context context;
    /**
     * Minimum gap in milliseconds (3000) between alerts that may sound or vibrate, measured from
     * noticetime.
     */
    private int noticeRate = 3*1000;
    /**
     * Starting one full interval in the past lets the first check pass at once: now minus (start
     * minus 3000) is at least 3000.
     */
    private long noticetime =  System.currentTimeMillis() - noticeRate;
    private DaoSession daoSession;
    private String miuiname;
    private AudioManager am;
    private Vibrator vibrator;
    private Ringtone ringtone;
    private SoundPool soundPool;
    /**
     * Sound pool handle for the notice sound. load() in the constructor replaces it, and it keeps
     * this initial value if loading throws.
     */
    private int soundID = 1;
    /**
     * Takes the DAO session, audio manager and vibrator from the application instance, then
     * prepares the default notification ringtone and a one-stream sound pool loaded with the
     * notice sound. Failures are printed and swallowed, leaving ringtone null or soundID at its
     * default.
     */
    public NoticeResp(Context context) {
        this.context = context;
        daoSession = PhoneApplication.getInstance().getDaoSession();
        miuiname = StringUtils.getSystemProperty("ro.miui.ui.version.name");
        am = (AudioManager) PhoneApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) PhoneApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The ringtone lookup shares this try, so a failure here also leaves ringtone null.
            context.grantUriPermission("com.android.systemui", notification,Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ringtone = RingtoneManager.getRingtone(context, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // API 21 and up build the pool from audio attributes mapped to the system stream. Older
        // versions use the legacy constructor with the same stream and one channel.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // With one stream, a new play() stops a sound still playing instead of mixing with it.
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        try {
            // load() completes asynchronously, so a play() issued before loading ends may produce
            // no sound.
            soundID = soundPool.load(PhoneApplication.getInstance(), R.raw.notice_msg, 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Expects a JSON object with an integer code and a long msgid. Code 1 carries a control
     * message, 2 a system message and 5 a chat message; any other code is ignored. JSON errors in
     * every branch are caught inside and printed.
     */
    public void httpCallBack(String result) throws JSONException {
        try{
            JSONObject json = new JSONObject(result);
            // optInt and optLong give 0 for a missing key, so a payload without code matches no
            // branch, and a missing msgid is used as 0.
            int code = json.optInt("code");
            long msgid = json.optLong("msgid");
            // This local shadows the field of the same name; both come from the same application
            // getter.
            DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
            if(code == 1) {//消息
                try {
                    // content is a JSON string nested in the outer object, so it is parsed a
                    // second time before its type is read.
                    String content = json.getString("content");
                    JSONObject resultJson = new JSONObject(content);
                    long msgType = resultJson.getInt("type");
                    if(msgType == 0){//强制下线
                        String notice = resultJson.getString("note");
                        // The server-supplied note is passed to sign-out together with a null
                        // first argument.
                        LoginUdp.get().signOut(null,notice);
                    }else if(msgType == 1){//系统广播
                        JSONObject jsonObject = resultJson.getJSONObject("command");
                        // Pages 1 and 2 send the same main-screen broadcast with type 1. Pages 3
                        // and 4 send a type 2 broadcast to the work screen and pass task_id to the
                        // waiting screen. Any other value, including the default 0, sends nothing.
                        int page = jsonObject.optInt("page",0);
                        if(page == 1){
                            Intent intent = new Intent();
                            intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
                            // setPackage limits each broadcast to receivers inside this app's own
                            // package.
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            intent.putExtra("type",1);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }else if(page == 2){
                            Intent intent = new Intent();
                            intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            intent.putExtra("type",1);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }else if(page == 3 || page == 4){
                            long taskid = jsonObject.optLong("task_id",0);
                            Intent intent = new Intent();
                            intent.setAction("com.raldera.okhelpyou.ui.work.WorkMainActivity.WorkMainBroadcast");
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            intent.putExtra("type",2);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                            Intent waitIntent = new Intent();
                            waitIntent.setAction("com.raldera.okhelpyou.ui.work.WorkWaitActivity.WorkWaitBroadcast");
                            waitIntent.setPackage(PhoneApplication.getInstance().getPackageName());
                            waitIntent.putExtra("task_id",taskid);
                            PhoneApplication.getInstance().sendBroadcast(waitIntent);
                        }

                    }else if(msgType == 2){
                        String command = resultJson.optString("command");
                        Gson gson = new Gson();
                    }else if(msgType == 120){
                        // Type 120 changes a chat message that is already stored, matched by
                        // current uid and msgid. unique() yields null when nothing matches, so
                        // unknown ids are ignored. A matching row is marked 120, its content is
                        // refreshed and the row is saved, then the chat screen gets a type 3
                        // broadcast with the conversation fid and row id.
                        MsgEntity msgEntity = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                                MsgEntityDao.Properties.Msgid.eq(msgid)).limit(1).unique();
                        if(msgEntity!=null){
                            msgEntity.setType(120);
                            MsgUdp.get().getContent(msgEntity);
                            daoSession.getMsgEntityDao().update(msgEntity);
                            Intent intent = new Intent();
                            intent.setAction("com.raldera.okhelpyou.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                            intent.setPackage(PhoneApplication.getInstance().getPackageName());
                            intent.putExtra("type",3);
                            intent.putExtra("fid",msgEntity.getFid());
                            intent.putExtra("id",msgEntity.getId());
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }
                    }else if(msgType == 210){//视频聊天
                        // Type 210 is call signalling. A handletype of 1 is an incoming invite;
                        // every other value is forwarded to a call already running.
                        int handleType = resultJson.optInt("handletype");
                        int mediaType = resultJson.optInt("mediaType");
                        String nickname = resultJson.optString("nickname");
                        String photo = resultJson.optString("profile_photo");
                        long record_id = resultJson.optLong("record_id");
                        long duration = resultJson.optLong("seconds");
                        long time = resultJson.optLong("time");
                        long uid = resultJson.optLong("user_id");
                        long iid = resultJson.optLong("interpreter_id");
                        if(handleType==1) {
                            // The call screen opens only when no phone call is in progress and the
                            // app is not already in a call, that is, when the isVideo flag is
                            // clear or the media service is not running.
                            if(!StringUtils.phoneIsInUse(PhoneApplication.getInstance()) &&
                                 (!PhoneApplication.getInstance().isVideo
                                || !UIUtils.isServiceRunning(MediaService.class.getName(), PhoneApplication.getInstance()))) {
                                long now_time = System.currentTimeMillis();
                                // time arrives in seconds and is scaled to milliseconds, and
                                // invites older than 120000 ms are dropped. Example: time 1000 s
                                // with now at 1000100000 ms gives an age of 100000 ms, so the
                                // screen opens.
                                if ((now_time - time * 1000) < 60 * 2 * 1000){
                                    Log.e("p2pserver",""+msgType);
                                    Intent intent = new Intent(PhoneApplication.getInstance(), MediaActivity.class);
                                    intent.putExtra("toid", uid);
                                    intent.putExtra("record_id", record_id);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("mediaType", mediaType);
                                    intent.putExtra("nickname", nickname);
                                    intent.putExtra("profile_photo", photo);
                                    intent.putExtra("interpreter_id", iid);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context rather than from an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    PhoneApplication.getInstance().startActivity(intent);
                                }
                            }
                        }else{
                            // Forwarding needs an active call and a live MediaService instance.
                            // Otherwise the signal is dropped. Handle type 15 additionally
                            // switches media in the floating window.
                            if((PhoneApplication.getInstance().isVideo
                                    || UIUtils.isServiceRunning(MediaService.class.getName(), PhoneApplication.getInstance()))&&MediaService.getInstance()!= null){//通话
                                Intent intent = new Intent();
                                intent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
                                intent.setPackage(PhoneApplication.getInstance().getPackageName());
                                intent.putExtra("srcid",uid);
                                intent.putExtra("type",1);
                                intent.putExtra("handletype",handleType);
                                intent.putExtra("mediaType",mediaType);
                                PhoneApplication.getInstance().sendBroadcast(intent);
                                if(handleType==15){
                                    FloatWindow.getInstance().mediaSwitch();
                                }
                            }
                        }
                        // Every type 210 message ends with a type 3 broadcast to the main screen,
                        // whichever branch ran above.
                        Intent intent = new Intent();
                        intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
                        intent.setPackage(PhoneApplication.getInstance().getPackageName());
                        intent.putExtra("type",3);
                        PhoneApplication.getInstance().sendBroadcast(intent);
                    }
                }catch (JSONException e1){
                    e1.printStackTrace();
                }
            }else if(code == 2) {//系统消息
                // System messages are stored per user, so they are dropped when no positive uid is
                // logged in.
                if(ValueUtils.getUid()<=0){
                    return;
                }
                try {
                    String content = json.getString("content");
                    JSONObject resultJson = new JSONObject(content);
                    // version is read from the outer object, while the remaining fields come from
                    // the nested content.
                    long version = json.getLong("version");
                    int resultCode = resultJson.getInt("code");
                    long msg_type = resultJson.getLong("msg_type");
                    // Seconds converted to milliseconds before storing.
                    long time = resultJson.getLong("time") * 1000;
                    String msg_type_ico = resultJson.getString("msg_type_ico");
                    String msg_type_name = resultJson.getString("msg_type_name");
                    String title = resultJson.getString("title");
                    MsgSystemEntity msgSystemEntity = new MsgSystemEntity();
                    msgSystemEntity.setMsgId(msgid);
                    // Deduplicates on uid plus msgid. A repeated delivery returns before the
                    // insert, so it adds no row, unread count or notification.
                    long count = daoSession.getMsgSystemEntityDao().queryBuilder().where(MsgSystemEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                                MsgSystemEntityDao.Properties.MsgId.eq(msgSystemEntity.getMsgId())).count();
                    if(count!=0){
                        return ;
                    }
                    int tpl_id = resultJson.getInt("tpl_id");
                    msgSystemEntity.setUid(ValueUtils.getUid());
                    msgSystemEntity.setTplId(tpl_id);
                    msgSystemEntity.setTime(time);
                    msgSystemEntity.setMsgType(msg_type);
                    msgSystemEntity.setRead(0);
                    msgSystemEntity.setTpl_data(resultJson.getJSONObject("tpl_data").toString());
                    msgSystemEntity.setVersion(version);
                    // link_data is optional, and a missing or empty object leaves the entity's
                    // link unset.
                    JSONObject link = resultJson.optJSONObject("link_data");
                    if(link!=null&&link.length()>0){
                        msgSystemEntity.setLink_data(link.toString());
                    }
                    daoSession.getMsgSystemEntityDao().insert(msgSystemEntity);
                    // Adds one unread entry grouped under the message type's name and icon, and
                    // hands the returned view entity to createNotification.
                    MsgViewEntity msgViewEntity = DataCache.get().addMsgUnview(msg_type_name,msg_type_ico,title,msg_type,1,1,msgSystemEntity.getTime());
                    createNotification(msgViewEntity,PhoneApplication.getInstance());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }else if(code == 5){
                if(ValueUtils.getUid()<=0){
                    return;
                }
                // Code 5 is a chat message. Its content string is deserialized with Gson into
                // MsgEntity, and ids, timestamps and version from the outer object are then
                // written over it.
                Gson gson = new Gson();
                String content = json.getString("content");
                // guid becomes the entity's source id and gid its conversation id (fid). promsgid
                // is stored as the entity's guid.
                long srcid = json.getLong("guid");
                long fid = json.getLong("gid");
                String promsgid = json.getString("promsgid");
                long time = json.getLong("time");
                try {
                    long version = json.getLong("version");
                    MsgEntity msgEntity = gson.fromJson(content,MsgEntity.class);
                    msgEntity.setUid(ValueUtils.getUid());
                    msgEntity.setFid(fid);
                    msgEntity.setSrcId(srcid);
                    msgEntity.setMsgid(msgid);
                    msgEntity.setGuid(promsgid);
                    msgEntity.setTime(time * 1000);
                    msgEntity.setVersion(version);
                    msgEntity.setSuccess(1);
                    msgEntity.setGuid(promsgid);
                    MsgUdp.get().getContent(msgEntity);
                    // Deduplicates on uid, promsgid and fid, so the same message delivered twice
                    // to one conversation is stored, broadcast and announced only once.
                    long count = daoSession.getMsgEntityDao().queryBuilder().where(MsgEntityDao.Properties.Uid.eq(ValueUtils.getUid()),
                            MsgEntityDao.Properties.Guid.eq(promsgid), MsgEntityDao.Properties.Fid.eq(fid)).count();
                    if(count!=0){
                        return;
                    }
                    daoSession.getMsgEntityDao().insert(msgEntity);
                    Intent intent = new Intent();
                    intent.setAction("com.raldera.okhelpyou.ui.msg.SendMsgActivity.SendMsgBroadReciever");
                    intent.setPackage(PhoneApplication.getInstance().getPackageName());
                    intent.putExtra("type",1);
                    intent.putExtra("fid",msgEntity.getFid());
                    // The whole entity travels in the broadcast. Intent.putExtra accepts it only
                    // because MsgEntity is Serializable or Parcelable.
                    intent.putExtra("msgEntity",msgEntity);
                    PhoneApplication.getInstance().sendBroadcast(intent);
                    // Records one unread item for the conversation and reuses its view entity for
                    // the alert.
                    MsgViewEntity msgViewEntity = DataCache.get().addMsgUnview(msgEntity.getFid(),msgEntity.getContent(),msgEntity.getGuid(),1,msgEntity.getTime());
                    createNotification(msgViewEntity,PhoneApplication.getInstance());
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }catch (JSONException e1){
            e1.printStackTrace();
        }
    }
    /**
     * Does nothing for a null entity. In the background it posts a notification keyed by the view
     * entity's id; in the foreground it posts none and only sounds or vibrates, subject to the
     * throttle.
     */
    public void createNotification( MsgViewEntity msgViewEntity,Context context){
        if (msgViewEntity == null){
            return;
        }
        if(UIUtils.isBackground(PhoneApplication.getInstance())){
            NotificationManager manager = (NotificationManager)PhoneApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // The Long id is narrowed to int. A later message with the same view entity id
            // replaces that notification rather than adding another.
            int id = (int) msgViewEntity.getId().longValue();
            Intent intent = SubPage.JumpPage(msgViewEntity, context);
            intent.putExtra("isNotify",true);
            // Request code 0 with FLAG_UPDATE_CURRENT means notifications whose intents differ
            // only in extras share one PendingIntent, and its extras become those of the newest.
            // FLAG_IMMUTABLE is required from API 31.
            PendingIntent pendingIntent = PendingIntent.getActivity(PhoneApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = null;
            // The ticker strips HTML from the content through fromHtml, while the content text set
            // below stays raw.
            String ticket = msgViewEntity.getName() + ":" + Html.fromHtml(msgViewEntity.getContent());
            // From Android 8 every notification needs a channel. Re-creating an existing channel
            // id does not change its importance, vibration or lights, so these settings only take
            // effect the first time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id_ = "channel_1";//通道ID
                String description_ = "消息推送";//通道名称
                int importance_ = NotificationManager.IMPORTANCE_HIGH;//通道优先级
                NotificationChannel notificationChannel = new NotificationChannel(id_, description_, importance_);
                notificationChannel.setVibrationPattern(new long[]{0, 100, 200, 300});//震动节奏
                notificationChannel.setLightColor(Color.GREEN);//灯的颜色，需要硬件支持
                notificationChannel.enableLights(true);//显示通知时是否使用指示灯
                notificationChannel.enableVibration(true);
                manager.createNotificationChannel(notificationChannel);
                // This path has no throttle; sound and vibration come only from the channel's
                // settings.
                notification = new Notification.Builder(context, id_)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setSmallIcon(R.mipmap.ic_launcher)//设置小图标
                        .setContentTitle(msgViewEntity.getName())
                        .setContentText(msgViewEntity.getContent())
                        .setTicker(ticket)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)//点击后自动消失
                        .build();
            }else{
                String id_ = "channel_1";//通道ID
                // Before Android 8 the system ignores the channel id passed here.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(PhoneApplication.getInstance(),id_);
                builder.setContentIntent(pendingIntent);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setLargeIcon(BitmapFactory.decodeResource(PhoneApplication.getInstance().getResources(), R.mipmap.ic_launcher));
                builder.setContentTitle(msgViewEntity.getName());
                builder.setTicker(ticket);
                builder.setContentText(msgViewEntity.getContent());
                builder.setPriority(Notification.PRIORITY_DEFAULT);
                builder.setLights(Color.GREEN, 500, 1600);
                // Sound and vibration are added only when 3000 ms have passed since the last
                // alert; otherwise the notification posts silently. Example: messages at 0, 1000
                // and 3500 ms. The first and third alert, and the second is silent; noticetime
                // moves only when an alert fires, so the 3500 check measures from 0.
                if(System.currentTimeMillis() - noticetime >= noticeRate) {
                    noticetime = System.currentTimeMillis();
                    builder.setVibrate(new long[]{0, 100, 200, 300});
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                builder.setAutoCancel(true);
                notification = builder.build();
            }
            try {
                // For one manufacturer only, reflection sets a launcher badge count on a vendor
                // field of the notification. Any failure, such as a missing field or a query
                // result without sum, is printed, and the notification is still posted.
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    JSONObject object = GreenDb.findDbModelBySQL("select sum(UNVIEW) as sum from MSG_VIEW_ENTITY where UID ="+ValueUtils.getUid());
                    // The badge is the user's total of UNVIEW across all conversations, not just
                    // this message's.
                    int num = object.getInt("sum");
                    Field field = notification.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    // Clamps the badge to 0 through 99: 150 becomes 99 and -2 becomes 0.
                    if(num<0){
                        num = 0;
                    }
                    if(num>=99){
                        num = 99;
                    }
                    method.invoke(extraNotification,num);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The fixed tag together with the id decides replacement: a matching tag and id
            // updates the shown notification in place.
            manager.notify("antuanCutter_notice",id, notification);
        }else{//声音提示
            // Foreground alerts share the same 3000 ms throttle. Vibration happens only in vibrate
            // mode, and the notice sound (notice_msg) only in normal mode. In silent
            // mode nothing sounds, but noticetime is still reset.
            if(System.currentTimeMillis() - noticetime >= noticeRate) {
                noticetime = System.currentTimeMillis();
                // Waits 0 ms, vibrates 100, pauses 200, vibrates 300. The repeat index -1 runs the
                // pattern once.
                long[] pattern = new long[]{0, 100, 200, 300};
                if(am!=null &&  am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE && vibrator!=null){
                    vibrator.vibrate(pattern, -1);
                }
                if(am!=null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
                    // Plays the loaded sound at full left and right volume, priority 1, no loop
                    // and normal rate.
                    soundPool.play(soundID, 1, 1, 1, 0, 1);
                }
            }
        }
    }

}
