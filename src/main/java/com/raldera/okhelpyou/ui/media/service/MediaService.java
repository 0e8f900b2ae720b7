/*
 * Runs a one-to-one call in the background. It reads the call parameters from the start intent,
 * rings or places the call, and ticks once per second to time an unanswered call and count the
 * call's duration. It also turns numbered "handletype" broadcasts into call steps such as connect,
 * answer, reject, hang-up and switch to audio. State is shared through public fields and the
 * static mediaService and mMedia, which this class reads and clears but never assigns. A draggable
 * overlay shows either the video renderers or the elapsed time, and tapping it reopens
 * MediaActivity with the current call fields.
 */
package com.raldera.okhelpyou.ui.media.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.raldera.frame.common.AudioUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.greendao.DaoSession;
import com.raldera.okhelpyou.db.model.RequestVideoEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.ui.media.MediaActivity;
import com.raldera.okhelpyou.ui.media.window.FloatWindow;

import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.P2pMedia;
import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

public class MediaService extends Service {
    private static final String TAG = "MediaService";
    private static final String CLASS_LABEL = TAG;

    /**
     * Returns the static set in onCreate and cleared in onDestroy, so it is null before the
     * service is created and after it is destroyed.
     */
    public static MediaService getInstance() {
        return mediaService;
    }

    /**
     * Plain action string for a wired headset being plugged or unplugged; onCreate registers it
     * and the receiver answers it by sending code 31 to MediaActivity.
     */
    private final String ACTION_HEADSET_PLUG = "android.intent.action.HEADSET_PLUG";
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private ConstraintLayout toucherLayout;
    private RelativeLayout rl_1;
    private TextView tv_content;
    /**
     * Screen-bright wake lock taken once in onCreate and released in onDestroy, so the screen
     * stays on for the whole life of the service.
     */
    private PowerManager.WakeLock localWakeLock;
    private MediaServiceBroadReciever mediaServiceBroadReciever = null;
    private Timer timer;
    /**
     * Call-duration counters, advanced by the timer task only while watchTimer is true and
     * formatted by getTimeString.
     */
    public int minute = 0;
    public int second = 0;
    public static MediaService mediaService;
    public static P2pMedia mMedia;
    public DaoSession daoSession;
    /**
     * Taken from the start intent and sent with every sendRequestVideo call and with the intents
     * that reopen MediaActivity.
     */
    private long record_id;
    public long uid;
    public long room_id;
    /**
     * Call side taken from the start intent. When it is 0, onStartCommand triggers the outgoing
     * connect; any other value starts the looping answering tone instead.
     */
    public int type;
    /**
     * 0 selects video and 1 audio. isVideo rewrites it from the two switches, and it picks the
     * window size and the value sent in requests.
     */
    public int mediaType;
    public String service;
    public long toid = 0;
    public String nickname;
    public String profile_photo;
    /**
     * Both switches start as mediaType == 0. handleType 15 clears both, and handleType 41 sets
     * videoYouSwitch from its "isOpen" extra.
     */
    public boolean videoMySwitch = false;
    public boolean videoYouSwitch = false;
    /**
     * When true, the timer counts duration and the overlay treats the call as in progress rather
     * than waiting.
     */
    public boolean watchTimer = false;
    /**
     * Outgoing-ring timeout: while outTimer is true, each timer tick adds one to outCount.
     */
    private boolean outTimer = false;
    private int outCount = 0;
    /**
     * When true, the phone returning to idle restores playout but leaves audio disabled.
     */
    public boolean mute = false;
    public int mianti = 0;

    /**
     * Sends only "uid" and "handletype", so the receiver reads "type" and "srcid" as 0. For
     * example, sendBroadcast(uid, 5, ctx) passes the srcid filter and takes the type 0 hang-up
     * branch.
     */
    public static void sendBroadcast(long uid, int handleType, Context context) {
        Intent mintent = new Intent();
        mintent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
        mintent.putExtra("uid", uid);
        mintent.putExtra("handletype", handleType);
        context.sendBroadcast(mintent);
    }

    /**
     * Called by some callers only for its side effect. Both switches off gives mediaType 1 and
     * false; either switch on gives mediaType 0 and true.
     */
    public boolean isVideo() {
        mediaType = (!videoMySwitch && !videoYouSwitch) ? 1 : 0;

        return videoMySwitch || videoYouSwitch;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Marks the application as being in a call; onDestroy sets the flag back to false.
        PhoneApplication.getInstance().isVideo = true;
        Log.e(TAG, "onCreate");
        mediaService = this;

        daoSession = PhoneApplication.getInstance().getDaoSession();

        // A single receiver handles the service's own action, Bluetooth headset changes, wired
        // headset plugs and phone-state changes.
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
        screenFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        screenFilter.addAction(ACTION_HEADSET_PLUG);
        screenFilter.addAction("android.intent.action.PHONE_STATE");
        mediaServiceBroadReciever = new MediaServiceBroadReciever();
        // Not exported, so only broadcasts from this app and from the system reach it.
        ContextCompat.registerReceiver(this, mediaServiceBroadReciever, screenFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The timer starts with the service and runs until onDestroy cancels it.
        timerInfo();


        if (localWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            localWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            localWakeLock.acquire();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        if (intent != null) {
            uid = ValueUtils.getUid();
            record_id = intent.getLongExtra("record_id", 0L);
            room_id = intent.getLongExtra("room_id", 0L);
            type = intent.getIntExtra("type", 0);
            mediaType = intent.getIntExtra("mediaType", 0);
            service = intent.getStringExtra("service");
            toid = intent.getLongExtra("toid", 0L);
            nickname = intent.getStringExtra("nickname");
            profile_photo = intent.getStringExtra("profile_photo");
            // Both switches follow the start mediaType: 0 turns both on, and any other value turns
            // both off.
            videoMySwitch = mediaType == 0;
            videoYouSwitch = mediaType == 0;

            // For type 0, the call goes through the receiver as handleType 1, which starts the
            // timeout, connects and plays the connecting tone. Other types start the timeout here
            // and loop the answering tone.
            if (type == 0) {
                sendBroadcast(uid, 1, this);
            } else {
                outTimer = true;
                startAlarm(R.raw.tel_answering, true);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a daemon Timer, so it does not keep the process alive. Its task runs on the timer
     * thread, once a second, starting one second after scheduling.
     */
    private void timerInfo() {
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (outTimer) {//监控外呼时间
                    outCount++;
                    // With one tick per second, the count reaches 61 about a minute after outTimer
                    // is set. Cancelling the task stops every later tick, including the duration
                    // count. Type 0 hangs up through the helper, which sends type 0. Other types
                    // send type 1 with no srcid, which passes the filter and only notifies
                    // MediaActivity.
                    if (outCount > 60) {//超时了
                        this.cancel();
                        Log.e(TAG, "超时" + outCount);
                        if (type == 0) {
                            sendBroadcast(uid, 5, mediaService);
                        } else {
                            Intent mintent = new Intent();
                            mintent.setAction("com.raldera.okhelpyou.ui.service.MediaService.MediaServiceBroadReciever");
                            mintent.putExtra("type", 1);
                            mintent.putExtra("handletype", 5);
                            sendBroadcast(mintent);
                        }
                    } else if (outCount > 30 && isShow) {//发出提醒
                        isShow = false;
                        if (type == 0) {
                            UIUtils.toastById(R.string.media_other_phone_no, 1);
                        }
                    }
                }


                // The timer thread cannot touch views, so the label update goes through timeLabelHandler.
                // The same string also goes to MediaActivity. For example, after 59 s at 0:59 the
                // next tick gives minute 1, second 0.
                if (watchTimer) {//正在视频中
                    second++;
                    if (second == 60) {
                        second = 0;
                        minute++;
                    }
                    String value = getTimeString();
                    // The message is sent only while the overlay label exists; the handler checks
                    // again because the window may be removed before the message is handled.
                    if (tv_content != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = value;
                        timeLabelHandler.sendMessage(message);
                    }

                    // Code 21 with the formatted time goes to MediaActivity on every counting
                    // tick, whether or not the overlay is shown.
                    MediaActivity.sendBroadcast(21, value, mediaService);//发送去MediaActivity
                }
            }
        };

        timer.schedule(task, 1000, 1000);// 1s后启动任务，每1s执行一次
    }

    /**
     * Reached only from handleType 1 with type 0. It opens the connection to the service address
     * before joining room_id as uid.
     */
    public void mediaConnect() {
        Log.e("mediaConnect", "service:" + service + "  room_id:" + room_id + "  type:" + type + " mediaType:" + mediaType + "  " + videoMySwitch);
        mMedia.connect(service);
        mMedia.join(uid, room_id);
    }

    /**
     * Reports the call step to the server with the same handle code the receiver got, plus the
     * current mediaType. Success is ignored; a failure shows a network toast and stops the
     * service.
     */
    public void sendRequestVideo(int handleType) {
        CallUdp.get().sendRequestVideo(record_id, uid, toid, handleType, mediaType, new HttpCallBack<RequestVideoEntity>() {
            @Override
            public void onSuccess(RequestVideoEntity data) {

            }

            @Override
            public void onFailure(String msg) {
                UIUtils.toastById(R.string.netexc);
                stopService();
            }
        });
    }

    /**
     * Pads each part below 10 to two digits but sets no upper bound: minute 5, second 7 gives
     * "05:07", and minute 125 gives "125:07".
     */
    public String getTimeString() {
        StringBuffer timeStr = new StringBuffer();
        if (minute < 10) {
            timeStr.append("0");
        }
        timeStr.append(minute);
        timeStr.append(":");
        if (second < 10) {
            timeStr.append("0");
        }
        timeStr.append(second);
        return timeStr.toString();
    }

    /**
     * The single tone player; each startAlarm replaces it and stopAlarm releases it.
     */
    MediaPlayer mMediaPlayer;

    /**
     * Sets the audio mode first, then releases any earlier player so only one tone sounds.
     * MediaPlayer.create returns null when it fails, and the resulting exception is caught and
     * logged, so no tone plays.
     */
    private void startAlarm(int soundID, boolean isLooping) {
        try {

            AudioUtils.choiceAudioModel(this);

            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = MediaPlayer.create(this, soundID);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(isLooping);
            mMediaPlayer.start();
            if (!isLooping) {
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the floating window through FloatWindow, silences the tone and asks the system to
     * stop; the rest of the teardown runs in onDestroy.
     */
    private void stopService() {
        FloatWindow.getInstance().closeMediaWindow();
        stopAlarm();
        stopSelf();
    }

    /**
     * Playback is stopped only when it is running, but the player is released and nulled either
     * way. A second call does nothing because the field is already null.
     */
    public void stopAlarm() {

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void createMsg(String content) {
    }

    /**
     * One-shot flag for the 30-second no-answer warning in the timer task.
     */
    boolean isShow = true;

    // 广播接收器
    private class MediaServiceBroadReciever extends BroadcastReceiver {
        /**
         * Makes sure the peer is notified only once per phone interruption; returning to idle
         * resets it.
         */
        public boolean isCall = false;

        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                    String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

                    // Ringing mutes the microphone and playout and tells the peer once, through
                    // sendNotify, that a phone call has taken over.
                    if (stateStr.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                        Timber.e("电话正在响铃" + mute);
                        mMedia.enableAudio(false);
                        mMedia.setPlayout(false);
                        if (!isCall) {
                            mMedia.sendNotify("{\"type\":0}");
                        }
                        isCall = true;

                    } else if (stateStr.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
                        Timber.e("挂断" + mute);
                        mMedia.setPlayout(true);
                        if (!mute) {
                            mMedia.enableAudio(true);
                        }
                        isCall = false;

                    } else if (stateStr.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        Timber.e("摘机，通话状态");
                        mMedia.enableAudio(false);
                        mMedia.setPlayout(false);

                        if (!isCall) {
                            mMedia.sendNotify("{\"type\":0}");
                        }
                        isCall = true;
                    }
                } else if (ACTION_HEADSET_PLUG.equals(action)) {
                    MediaActivity.sendBroadcast(31, "", MediaService.this);
                } else if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                    MediaActivity.sendBroadcast(31, "", MediaService.this);
                } else {

                    int handleType = intent.getIntExtra("handletype", 0);
                    // This local type shadows the field: it comes from the intent and is 0 when
                    // the sender set none, so the type 0 branches below depend on the sender and
                    // not on the service's own call side.
                    int type = intent.getIntExtra("type", 0);

                    long srcid = intent.getLongExtra("srcid", 0L);
                    Timber.e("MediaServiceBroadReciever  handletype:" + handleType + "  type:" + type + "  srcid:" + srcid);
                    // Drops only type 1 broadcasts whose nonzero srcid differs from toid. For
                    // example, with toid 42, srcid 7 is ignored while srcid 0 or 42 is handled.
                    if (type == 1 && srcid != toid && srcid != 0) {//忽略来自其他通话对象的广播
                        return;
                    }

                    // Connect step: only type 0 starts the timeout, joins the room and loops the
                    // connecting tone.
                    if (handleType == 1) {

                        if (type == 0) {
                            outTimer = true;
                            mediaConnect();
                            startAlarm(R.raw.tel_connect_ing, true);
                        }
                    } else if (handleType == 2) {
                        outTimer = false;
                        stopAlarm();

                        if (type != 0) {
                            if (windowManager != null) {//重新绘制UI
                                removeMediaWindow();
                                createMediaWindow();
                            } else {
                                nickname = intent.hasExtra("nickname") ? intent.getStringExtra("nickname") : nickname;
                                profile_photo = intent.hasExtra("profile_photo") ? intent.getStringExtra("profile_photo") : profile_photo;
                                toid = intent.getLongExtra("toid", toid);
                                MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                            }
                        }

                    } else if (handleType == 3) {
                        if (type == 0) {
                            sendRequestVideo(handleType);
                            UIUtils.toastById(R.string.call_end);
                            createMsg(getResources().getString(R.string.call_end));
                        } else {
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                            if (mediaType == 0) {
                                UIUtils.toastById(R.string.media_other_video_refuse);
                            } else {
                                UIUtils.toastById(R.string.media_other_video_refuse);
                            }
                            createMsg(getResources().getString(R.string.other_call_refuse));
                        }

                        stopService();
                    } else if (handleType == 4) {
                        if (type == 0) {
                            sendRequestVideo(handleType);
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        } else {
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        }
                        UIUtils.toastById(R.string.call_interrupt);
                        createMsg(getResources().getString(R.string.chat_duration) + " " + getTimeString());
                        stopService();

                    } else if (handleType == 5) {//挂断
                        if (watchTimer) {//双方聊天中
                            if (type == 0) {
                                sendRequestVideo(handleType);
                                UIUtils.toastById(R.string.call_end);
                            } else {
                                MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                                UIUtils.toastById(R.string.media_other_hangup);
                            }
                            createMsg(getResources().getString(R.string.chat_duration) + " " + getTimeString());
                        } else {
                            if (type == 0) {
                                sendRequestVideo(handleType);
                                UIUtils.toastById(R.string.chat_cancel);
                                createMsg(getResources().getString(R.string.cancelled));
                            } else {
                                UIUtils.toastById(R.string.other_cancel);
                                createMsg(getResources().getString(R.string.other_cancel));
                            }
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        }
                        stopService();

                    } else if (handleType == 6) {//忙线
                        if (type != 0) {
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                            UIUtils.toastById(R.string.other_call_ing);
                            createMsg(getResources().getString(R.string.other_busy_line));
                        }
                        stopService();
                    } else if (handleType == 7) {//其他终端已处理
                        if (type != 0) {
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                            UIUtils.toastById(R.string.other_terminal_handle);
                            createMsg(getResources().getString(R.string.other_terminal_handle));
                        }
                        stopService();
                    } else if (handleType == 15) {//取消视频通话
                        // Switching to audio sets mediaType 1 and both video switches off before
                        // the request, so the request and the rebuilt window use the audio value,
                        // layout and the smaller window size.
                        mediaType = 1;
                        videoMySwitch = false;
                        videoYouSwitch = false;
                        if (type == 0) {
                            sendRequestVideo(handleType);
                        } else {
                            MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        }

                        mMedia.enableVideo(false);
                        if (windowManager != null) {
                            removeMediaWindow();
                            createMediaWindow();
                        }

                    } else if (handleType == 16) {
                        UIUtils.toastById(R.string.order_robbed);
                        createMsg(getResources().getString(R.string.order_robbed));
                        MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        stopService();

                    } else if (handleType == 17) {
                        MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                    } else if (handleType == 18) {
                        UIUtils.toastById(R.string.not_enough);
                        createMsg(getResources().getString(R.string.not_enough));
                        MediaActivity.sendBroadcast(handleType, "", MediaService.this);

                        stopService();
                    } else if (handleType == 20) {
                        MediaActivity.sendBroadcast(handleType, "", MediaService.this);
                        stopService();
                    } else if (handleType == 30) {
                        Intent callScreenIntent = new Intent(mediaService, MediaActivity.class);
                        callScreenIntent.putExtra("record_id", record_id);
                        callScreenIntent.putExtra("room_id", room_id);
                        callScreenIntent.putExtra("service", service);
                        callScreenIntent.putExtra("isOpen", true);
                        callScreenIntent.putExtra("type", mediaService.type);
                        callScreenIntent.putExtra("mediaType", mediaType);
                        callScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callScreenIntent);

                    } else if (handleType == 31) {
                        startAlarm(R.raw.voice_otherside_call, false);
                    } else if (handleType == 32) {
                    } else if (handleType == 41) {//对方是否在视频窗口
                        boolean isOpen = intent.getBooleanExtra("isOpen", false);
                        if (getInstance().videoYouSwitch != isOpen) {
                            getInstance().videoYouSwitch = isOpen;
                            if (windowManager != null) {
                                isVideo();
                                removeMediaWindow();
                                createMediaWindow();
                            } else {
                                MediaActivity.sendBroadcast(41, "", MediaService.this);
                            }
                        }
                    } else if (handleType == 42) {
                        stopService();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built during field initialisation on the thread that creates the service, so it runs on that
     * looper and can touch the label that the timer thread cannot.
     */
    @SuppressLint("HandlerLeak")
    Handler timeLabelHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (tv_content == null) {
                return;
            }
            String content = (String) msg.obj;

            tv_content.setText(content);
        }
    };

    //创建悬浮窗
    public int heightPixels;
    public int widthPixels;
    public float density;

    /**
     * Without overlay permission on API 23 and later, it shows a toast and draws nothing.
     * Otherwise it builds a window pinned to the top-right corner, sized by mediaType: at density
     * 2.0, video is 190x300 px and audio is 178x218 px.
     */
    public void createMediaWindow() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            UIUtils.toastById(R.string.nopermission_frame);
        } else {
            params = new WindowManager.LayoutParams();

            windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metric = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metric);
            density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
            widthPixels = metric.widthPixels; // 屏幕宽度（像素）
            heightPixels = metric.heightPixels; // 屏幕 高度（像素）


            // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
            // use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input goes to the app beneath while the window still receives
            // its own touches.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            if (mediaType == 0) {
                // 设置ICON的高宽
                params.width = (int) (95 * density);
                params.height = (int) (150 * density);
            } else {
                params.width = (int) (89 * density);
                params.height = (int) (109 * density);
            }

            // rightEdgeX is the x that puts the window flush with the right edge, for example
            // 1080 - 190 = 890. Drag snapping reuses it.
            rightEdgeX = widthPixels - params.width;
            params.x = rightEdgeX;
            params.y = 0;

            toucherLayout = (ConstraintLayout) LayoutInflater.from(getApplication()).inflate(R.layout.window_media, null);
            windowManager.addView(toucherLayout, params);

            Log.i(TAG, "toucherlayout-->left:" + toucherLayout.getLeft());
            Log.i(TAG, "toucherlayout-->right:" + toucherLayout.getRight());
            Log.i(TAG, "toucherlayout-->top:" + toucherLayout.getTop());
            Log.i(TAG, "toucherlayout-->bottom:" + toucherLayout.getBottom());

            toucherLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            Log.i(TAG, "状态栏高度为:" + statusBarHeight);

            RelativeLayout rlLayout1 = (RelativeLayout) toucherLayout.findViewById(R.id.rl_1);
            final SurfaceViewRenderer mLocalView = (SurfaceViewRenderer) toucherLayout.findViewById(R.id.localView);
            final SurfaceViewRenderer remoteView = (SurfaceViewRenderer) toucherLayout.findViewById(R.id.remoteView);
            final ImageView iv_minimize = (ImageView) toucherLayout.findViewById(R.id.iv_minimize);
            // Setting this field lets the timer task start posting label updates.
            tv_content = (TextView) toucherLayout.findViewById(R.id.tv_content);

            // Besides choosing the layout, this call resets mediaType to match the switches.
            if (isVideo()) {
                //初始化视频
                if (watchTimer) {
                    if (videoYouSwitch) {
                        mMedia.setLocalView(mLocalView);
                        mMedia.setRemoteView(remoteView);
                    } else {
                        mMedia.setLocalView(remoteView);
                        mMedia.setRemoteView(mLocalView);
                    }
                    if (!videoMySwitch || !videoYouSwitch) {
                        mLocalView.setVisibility(View.INVISIBLE);
                    }
                } else {//等待接听
                    // While waiting for an answer, the local stream goes into remoteView and
                    // mLocalView stays hidden.
                    mMedia.setLocalView(remoteView);
                    mMedia.setRemoteView(mLocalView);

                    mLocalView.setVisibility(View.INVISIBLE);
                }

                tv_content.setVisibility(View.GONE);
                // Five seconds after the window appears, the small view and the minimize icon are
                // hidden.
                Handler mHandler = new Handler() {
                    public void handleMessage(android.os.Message msg) {
                        mLocalView.setVisibility(View.GONE);
                        iv_minimize.setVisibility(View.GONE);
                    }
                };

                mHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                mLocalView.setVisibility(View.GONE);
                remoteView.setVisibility(View.GONE);
                iv_minimize.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                rlLayout1.setBackgroundResource(R.drawable.icon_chat_wait);
                if (watchTimer) {//双方聊天中
                    tv_content.setText(getTimeString());
                }
            }

            // Tells a tap from a drag. tag 0 means no drag is in progress, so the starting
            // position is taken again on every event until a move happens.
            toucherLayout.setOnTouchListener(new View.OnTouchListener() {
                float lastX, lastY;
                int oldOffsetX, oldOffsetY;
                int tag = 0;// 是否正在拖动

                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    int action = event.getAction();
                    float x = event.getX();
                    float y = event.getY();

                    if (tag == 0) {
                        oldOffsetX = params.x; // 偏移量
                        oldOffsetY = params.y; // 偏移量
                    }
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = x;
                            lastY = y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The cast binds before the division, so the distance is truncated and
                            // then divided by 3. A 30 px move shifts the window 10 px, and a 2.9
                            // px move shifts it 0.
                            params.x += (int) (x - lastX) / 3; // 减小偏移量,防止过度抖动
                            params.y += (int) (y - lastY) / 3; // 减小偏移量,防止过度抖动
                            tag = 1;
                            windowManager.updateViewLayout(toucherLayout, params); // 刷新显示
                            break;
                        case MotionEvent.ACTION_UP:

                            int newOffsetX = params.x;
                            int newOffsetY = params.y;
                            Log.e("onTouch", newOffsetX + " " + newOffsetY);

                            // A release within 20 px of the start on both axes counts as a tap.
                            // isVideo runs first so the mediaType passed to MediaActivity matches
                            // the switches.
                            if (Math.abs(oldOffsetX - newOffsetX) <= 20 && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                                //点击事件
                                tag = 0;
                                MediaService.this.isVideo();

                                Intent intent = new Intent(MediaService.getInstance(), MediaActivity.class);
                                intent.putExtra("record_id", record_id);
                                intent.putExtra("room_id", room_id);
                                intent.putExtra("service", service);
                                intent.putExtra("type", MediaService.getInstance().type);
                                intent.putExtra("mediaType", mediaType);
                                intent.putExtra("toid", toid);
                                intent.putExtra("nickname", nickname);
                                intent.putExtra("profile_photo", profile_photo);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else { // 抬起的时候 进行回弹
                                tag = 0;
                                // Snaps to the nearer side. With a 1080 px screen and a 190 px
                                // window the cut is 540 - 95 = 445, so x 300 goes to 0 and x 600
                                // goes to 890. y is clamped to 0..heightPixels.
                                if (newOffsetX < widthPixels / 2 - params.width / 2) {
                                    params.x = 0;
                                } else {
                                    params.x = rightEdgeX;
                                }
                                if (params.y < 0) {
                                    params.y = 0;
                                }
                                if (params.y > heightPixels) {
                                    params.y = heightPixels;
                                }
                                windowManager.updateViewLayout(toucherLayout, params); // 刷新显示
                            }

                            break;
                    }

                    // 触摸事件消费之后不响应
                    return true;
                }
            });

        }
    }

    /**
     * Set in createMediaWindow and reused when a drag snaps to the right.
     */
    private int rightEdgeX;
    private int statusBarHeight = -1;

    // 移除悬浮窗口
    public void removeMediaWindow() {
        if (mediaService != null && mMedia != null) {
            mMedia.setLocalView(null);
            mMedia.setRemoteView(null);
        }
        if (windowManager != null) {
            windowManager.removeViewImmediate(toucherLayout);
            windowManager = null;
        }
        tv_content = null;
        rl_1 = null;
    }


    @Override
    public void onDestroy() {
        AudioUtils.stopAudioModel(this);

        super.onDestroy();
        if (this.localWakeLock != null) {
            this.localWakeLock.release();
            this.localWakeLock = null;
        }

        PhoneApplication.getInstance().isVideo = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mMedia != null) {
            mMedia.close();
            mMedia = null;
        }
        mediaService = null;


        removeMediaWindow();

        if (mediaServiceBroadReciever != null) {
            unregisterReceiver(mediaServiceBroadReciever);
        }

        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
                intent.putExtra("type", 3);
                PhoneApplication.getInstance().sendBroadcast(intent);
                Timber.e("MediaServiceDestroy");
            }
        }, 2000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
