/*
 * Runs the in-app call screen for one video or voice call, working alongside MediaService, which
 * holds the call state, and the static P2pMedia instance, which captures and renders video.
 * onCreate reads the intent extras in init(), looks up views in initView(), and then asks for
 * microphone and camera permission. Only when that is granted does it lay out the screen in
 * initData() and attach the button handlers in initListener(). From then on, MediaService and the
 * activity itself send broadcasts whose integer "handletype" MediaBroadReciever dispatches on. The
 * service singleton's flags (mute, mianti, videoMySwitch, videoYouSwitch, watchTimer) are what let
 * a reopened screen rebuild the current call layout.
 */
package com.raldera.okhelpyou.ui.media;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.frame.common.AudioUtils;
import com.raldera.frame.common.StatusBarUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.permission.PermissionConstants;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.PermissionUtil;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.entity.UserEntity;
import com.raldera.okhelpyou.db.model.RequestVideoEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.media.service.MediaService;
import com.raldera.okhelpyou.ui.media.utils.MediaObserver;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.webrtc.P2pMedia;
import org.webrtc.SurfaceViewRenderer;

import timber.log.Timber;

/**
 * @Describe:视频界面
 */
public class MediaActivity extends BaseActivity {

    private static final String TAG = "MediaActivity";
    /**
     * 连接信息
     */
    private TextView tv_connect_content, tv_connect_content2;
    /**
     * 对方信息
     */
    private ImageView iv_head, iv_head2;
    private TextView tv_name, tv_name2;
    /**
     * 布局
     */
    private RelativeLayout ll_type_1, rl_type_2, rl_type_3;
    /**
     * 点击拒绝/接听
     */
    private ImageView iv_refuse, iv_agree;
    /**
     * 挂断/转换摄像头
     */
    private ImageView iv_hangup, iv_switch_camera;
    /**
     * 转换成语音
     */
    private LinearLayout ll_switch_voice2, ll_switch_voice3;
    /**
     * 挂断按钮
     */
    @BindView(R.id.ll_hangup)
    LinearLayout ll_hangup;
    private LinearLayout ll_switch_camera;
    @BindView(R.id.ll_switch_camera2)
    LinearLayout ll_switch_camera2;
    /**
     * 视频相关
     */
    private SurfaceViewRenderer mLocalView = null, mRemoteView = null;
    /**
     * 免提
     */
    private LinearLayout ll_handsfree;
    private ImageView iv_handsfree;
    /**
     * 时间显示
     */
    private TextView tv_time;
    /**
     * Cached reference to the MediaService singleton. It is refreshed in onCreate, initData,
     * jinyin and the handletype 2 broadcast, and may be null until the service exists.
     */
    private MediaService mediaService;
    private String service;
    /**
     * Desired audio route, where true means speaker. mianti() applies it to the buttons and the
     * audio output, and initData derives it from mediaType or from the service's mianti value.
     */
    private boolean speakerphoneOn = false;
    //打开后直接连接
    private boolean isOpen = false;
    /**
     * Set only by the minimize button. onDestroy then asks the service to show its floating window
     * instead of just closing.
     */
    private boolean isMinimize = false;//最小化后显示悬浮窗
    @BindView(R.id.rl_voice)
    RelativeLayout rl_voice;
    /**
     * 取消发起
     */
    private ImageView iv_cancel;
    /**
     * 最小化
     */
    private ImageView iv_minimize;
    /**
     * 静音
     */
    private LinearLayout ll_mute;
    private ImageView iv_mute;
    /**
     * 静音关闭打开显示
     */
    private TextView tv_mute_info, tv_handsfree_info;
    //通用
    private long uid;//自己uid
    /**
     * Peer uid from the intent. The handletype 2 broadcast can overwrite it from the service when
     * no nickname was passed in.
     */
    public long toid;//对方uid
    private long record_id;//呼叫记录id
    private long room_id;//房间id
    private long interpreter_id;//为0时显示抢单
    private int type;//0=发起，1=回拨
    private int mediaType;//0=视频，1=语音
    private String nickname, profile_photo;//头像，名字
    private MediaBroadReciever mediaBroadReciever;
    private ImageView iv_bg;
    private View v_shadow_top, v_shadow_bottom;
    private LinearLayout ll_head_1, ll_head_2;
    @BindView(R.id.iv_video_witch)
    ImageView iv_video_witch;//开启关闭视频切换
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.ll_video_switch)
    LinearLayout ll_video_switch;
    @BindView(R.id.ll_video_switch_open)
    LinearLayout ll_video_switch_open;//开启视频
    @BindView(R.id.ll_stop_order)
    LinearLayout ll_stop_order;//停止抢单
    /**
     * 小窗布局参数
     */
    private RelativeLayout.LayoutParams localViewParams = null;

    private Timer timer;

    /**
     * Auto-hides the in-call controls. agreeView and taps on the remote view post message 1 with a
     * 10 s delay, and mediaSwitch and the remote-view tap remove pending messages, so the 10 s
     * count restarts on each tap and stops once the call becomes voice.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Timber.e("mHandler ===" + "mRemoteView2");
            // Hides the controls only while the service still reports a video call. A call
            // switched to voice in the meantime keeps its controls visible.
            if (what == 1 && (MediaService.getInstance() != null && MediaService.getInstance().isVideo())) {
                rl_type_3.setVisibility(View.GONE);
                iv_minimize.setVisibility(View.GONE);
                v_shadow_top.setVisibility(View.GONE);
                v_shadow_bottom.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        // Turns the screen on and shows the activity above the lock screen, so an incoming call
        // can be seen without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//点亮屏幕
        // init() must come first because initView and the permission path read type, mediaType and
        // isOpen, and mLocalView below is assigned by initView().
        init();
        initView();
        // Camera is requested together with microphone even for voice calls. Denying either one
        // closes the screen.
        List<PermissonEntity> list = new ArrayList<>();
        list.add(PermissionConstants.getSoundRecordInfo());
        list.add(PermissionConstants.getCameraInfo());
        if (mediaType == 0) {//如果是视频通话，就是要打开摄像头
            mLocalView.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.GONE);
        }
        //Android自动旋转是否开启
        try {
            // The auto-rotation value is read only for logging. A missing setting is caught and
            // printed.
            int isAutoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            Timber.e("ROTATION：" + isAutoRotation);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        PhoneApplication.getInstance().mediaMsg = null;
        //接听界面直接获取service
        if (type == 1) {
            mediaService = MediaService.getInstance();
        }
        // initData and initListener run only in granted(), so with permission denied no layout
        // setup or click handlers are installed before finish().
        PermissionHelper.getInstance().hasPermission(list, activity, new PermissionInface() {
            @Override
            public void granted() {
                Timber.e("granted");
                initData();
                initListener();
                // isOpen opens the screen already answered. The self-broadcast type 2 carries no
                // linestate extra, so the receiver reads 0 and shows the "connecting" text, while
                // the service gets type 2 and mediaConnect() starts the connection.
                if (isOpen) {
                    sendBroadcast(2, "", activity);//直接去连接
                    MediaService.sendBroadcast(uid, 2, activity);//停止响铃和接听超时
                    MediaService.getInstance().mediaConnect();
                }
            }

            @Override
            public void denied() {
                UIUtils.toastById(R.string.nopermission_camera);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除通知栏消息
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification with this tag and id 100 each time the screen returns to the
        // front.
        notificationManager.cancel("id10000_notice", 100);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setStatus(activity, false, statusBarView);
    }

    @Override
    public void init() {
        uid = ValueUtils.getUid();
        // Missing extras fall back to 0, false or null. So type 0 (outgoing) and mediaType 0
        // (video) are the defaults.
        record_id = getIntent().getLongExtra("record_id", 0);
        room_id = getIntent().getLongExtra("room_id", 0);
        type = getIntent().getIntExtra("type", 0);
        mediaType = getIntent().getIntExtra("mediaType", 0);
        service = getIntent().getStringExtra("service");
        toid = getIntent().getLongExtra("toid", 0);
        isOpen = getIntent().getBooleanExtra("isOpen", false);
        nickname = getIntent().getStringExtra("nickname");
        profile_photo = getIntent().getStringExtra("profile_photo");
        interpreter_id = getIntent().getLongExtra("interpreter_id", 0);
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction("com.raldera.okhelpyou.ui.media.MediaActivity.MediaBroadReciever");
        mediaBroadReciever = new MediaBroadReciever();
        // From API 33 the receiver is registered as not exported. sendBroadcast below also pins
        // the package, so only in-app broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mediaBroadReciever, mfilter, Context.RECEIVER_NOT_EXPORTED);//注册广播
        } else {
            registerReceiver(mediaBroadReciever, mfilter);//注册广播
        }
        // A reopened screen takes over from the service's floating window, which onDestroy
        // recreates when the screen was minimized.
        if (MediaService.getInstance() != null) {
            MediaService.getInstance().removeMediaWindow();
        }

    }

    @Override
    public void initView() {
        //视频相关
        mLocalView = (SurfaceViewRenderer) findViewById(R.id.localView);
        mRemoteView = (SurfaceViewRenderer) findViewById(R.id.remoteView);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);

        ll_head_1 = (LinearLayout) findViewById(R.id.ll_head_1);
        tv_connect_content = (TextView) findViewById(R.id.tv_connect_content);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_head_2 = (LinearLayout) findViewById(R.id.ll_head_2);
        tv_connect_content2 = (TextView) findViewById(R.id.tv_connect_content2);
        iv_head2 = (ImageView) findViewById(R.id.iv_head2);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        ll_switch_voice2 = (LinearLayout) findViewById(R.id.ll_switch_voice2);
        ll_switch_voice3 = (LinearLayout) findViewById(R.id.ll_switch_voice3);
        ll_mute = (LinearLayout) findViewById(R.id.ll_mute);
        iv_mute = (ImageView) findViewById(R.id.iv_mute);
        ll_switch_camera = (LinearLayout) findViewById(R.id.ll_switch_camera);
        ll_handsfree = (LinearLayout) findViewById(R.id.ll_handsfree);
        iv_handsfree = (ImageView) findViewById(R.id.iv_handsfree);
        ll_type_1 = (RelativeLayout) findViewById(R.id.ll_type_1);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        rl_type_2 = (RelativeLayout) findViewById(R.id.rl_type_2);
        iv_refuse = (ImageView) findViewById(R.id.iv_refuse);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        rl_type_3 = (RelativeLayout) findViewById(R.id.rl_type_3);
        iv_hangup = (ImageView) findViewById(R.id.iv_hangup);
        iv_switch_camera = (ImageView) findViewById(R.id.iv_switch_camera);
        iv_minimize = (ImageView) findViewById(R.id.iv_minimize);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mute_info = (TextView) findViewById(R.id.tv_mute_info);
        tv_handsfree_info = (TextView) findViewById(R.id.tv_handsfree_info);
        v_shadow_top = findViewById(R.id.v_shadow_top);
        v_shadow_bottom = findViewById(R.id.v_shadow_bottom);
    }

    @Override
    public void initData() {
        //flag 入口  ll_type_1-->发起    ll_type_2-->回拨
        if (type == 0) {//0:主动呼叫界面
            if (mediaType == 0) {
                ll_type_1.setVisibility(View.VISIBLE);
                rl_type_3.setVisibility(View.GONE);
            } else {
                ll_type_1.setVisibility(View.GONE);
                rl_type_3.setVisibility(View.VISIBLE);
            }
            rl_type_2.setVisibility(View.GONE);
            tv_connect_content.setText(R.string.wait_other_receive_invitation);
            tv_connect_content2.setText(R.string.wait_other_receive_invitation);
        } else {//回拨界面
            ll_type_1.setVisibility(View.GONE);
            rl_type_2.setVisibility(View.VISIBLE);
            rl_type_3.setVisibility(View.GONE);
            tv_connect_content.setText(R.string.invitation_video);
            tv_connect_content2.setText(R.string.invitation_voice);
            // An interpreter_id of 0 labels the answer button with the grab-order text instead of
            // the plain accept text.
            if (interpreter_id == 0) {
                tv_agree.setText(R.string.抢单);
            } else {
                tv_agree.setText(R.string.receive);
            }
        }
        updateName();
        mediaService = MediaService.getInstance();//获取服务，不为空则是返回界面
        // No service yet means a new call. The service is started with a copy of this screen's
        // extras, and the default route is speaker for video and earpiece for voice.
        if (mediaService == null) {
            //先打开一个服务
            Intent intent = new Intent();
            intent.setClass(this, MediaService.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startService(intent);
            if (mediaType == 0) {
                speakerphoneOn = true;//默认打开扬声器
            } else {
                speakerphoneOn = false;//默认,听筒
            }
            mianti();
        } else {
            // The service already exists, so the mute icon and speaker choice are restored from it
            // instead of being reset.
            if (mediaService.mute) {//静音
                iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute_selected);
                tv_mute_info.setText(R.string.mute_close);
            } else {
                iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute);
                tv_mute_info.setText(R.string.mute_open);
            }
            // mianti 0 means no manual choice yet, so the per-type default is applied. 1 and 2 are
            // written by the hands-free button and select speaker or earpiece.
            if (mediaService.mianti == 0) {//转场再次进入
                if (mediaType == 0) {
                    speakerphoneOn = true;//默认打开扬声器
                } else {
                    speakerphoneOn = false;//默认,听筒
                }
                mianti();
            } else if (mediaService.mianti == 1) {//转场再次进入
                speakerphoneOn = true;
            } else if (mediaService.mianti == 2) {//转场再次进入
                speakerphoneOn = false;
            }
        }

        // The P2pMedia instance is static and survives this activity. It is created once, but the
        // capturer and both renderers are attached on every entry because onDestroy detaches the
        // views.
        if (MediaService.mMedia == null) {
            MediaService.mMedia = new P2pMedia(getApplicationContext(), new MediaObserver(mediaService, type));
        }
        MediaService.mMedia.initCapturer(true);
        MediaService.mMedia.setRemoteView(mRemoteView);
        MediaService.mMedia.setLocalView(mLocalView);
        // Only video calls start camera capture here. Voice calls never call initMedia.
        if (mediaType == 0) {
            initMedia();
        }
        initWatchView();
        // watchTimer set on the service marks a call already in progress, so the screen jumps
        // directly to the in-call layout.
        if (mediaService != null && mediaService.watchTimer) {//需要计时
            agreeView();
        }
    }

    /**
     * 发起界面
     */
    private void initWatchView() {
        if (mediaType == 0) {
            ll_head_1.setVisibility(View.VISIBLE);
            ll_head_2.setVisibility(View.GONE);
            iv_bg.setVisibility(View.GONE);
            ll_video_switch.setVisibility(View.VISIBLE);
            ll_switch_voice2.setVisibility(View.VISIBLE);
            iv_agree.setBackgroundResource(R.drawable.btn_videochat_videoreception_click);//视频按钮
        } else {
            ll_head_1.setVisibility(View.GONE);
            ll_head_2.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.VISIBLE);
            ll_video_switch.setVisibility(View.GONE);
            ll_switch_voice2.setVisibility(View.GONE);
            ll_switch_voice3.setVisibility(View.GONE);
            ll_switch_camera.setVisibility(View.GONE);
            rl_voice.setVisibility(View.VISIBLE);
            iv_agree.setBackgroundResource(R.drawable.btn_videochat_voicereception_s);
        }
    }


    @Override
    public void initListener() {
        // Cancels an outgoing call. The service gets type 5, and the screen closes 2 s later.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaService.sendBroadcast(uid, 5, activity);
                delayFinish();
            }
        });//取消
        iv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so a second tap during the 2 s delay cannot send another refusal.
                iv_refuse.setClickable(false);
                if (MediaService.mMedia != null) {
                    MediaService.mMedia.quit();
                }
                MediaService.sendBroadcast(uid, 3, activity);//拒绝
                delayFinish();
            }
        });//拒绝
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server to accept this call record. The response supplies the service
                // and room_id that mediaConnect() needs.
                CallUdp.get().sendRequestVideo(record_id, ValueUtils.getUid(), toid, 2, 1, new HttpCallBack<RequestVideoEntity>() {
                    @Override
                    public void onSuccess(RequestVideoEntity requestVideoEntity) {
                        // The answer button is disabled only after a successful reply, so a failed
                        // request leaves the screen closing instead.
                        iv_agree.setEnabled(false);
                        MediaService.sendBroadcast(uid, 2, activity);
                        tv_connect_content.setText(R.string.connect_ing);
                        tv_connect_content2.setText(R.string.connect_ing);
                        // Without a service or a response body there is nothing to connect to, so
                        // the call is torn down like a failure.
                        if (MediaService.getInstance() != null && requestVideoEntity != null) {
                            MediaService.getInstance().service = requestVideoEntity.service;
                            MediaService.getInstance().room_id = requestVideoEntity.room_id;
                            MediaService.getInstance().mediaConnect();
                            agreeView();
                        } else {
                            if (MediaService.mMedia != null) {
                                MediaService.mMedia.quit();
                            }
                            MediaService.sendBroadcast(0, 42, activity);//去除收在迷你抢单
                            delayFinish();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (MediaService.mMedia != null) {
                            MediaService.mMedia.quit();
                        }
                        UIUtils.toastByText("error");
                        MediaService.sendBroadcast(0, 42, activity);//去除收在迷你抢单
                        delayFinish();
                    }
                });
            }
        });//接听
        // Ends the call. Media is quit, the screen finishes, and the service is told with type 5.
        iv_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_hangup.setClickable(false);//防止快速点击造成异常
                if (MediaService.mMedia != null) {
                    MediaService.mMedia.quit();
                }
                finish();
                MediaService.sendBroadcast(uid, 5, activity);
            }
        });//挂断
        // Both camera buttons flip between front and back capture through the shared static
        // P2pMedia.
        ll_switch_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaService.mMedia.switchCapture();
            }
        });//摄像头切换
        ll_switch_camera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaService.mMedia.switchCapture();
            }
        });//摄像头切换
        iv_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minimizing needs overlay permission. Without it isFukuangPermission shows a
                // settings dialog and the screen stays open.
                if (isFukuangPermission()) {
                    isMinimize = true;
                    finish();
                }
            }
        });//屏幕缩小
        ll_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jinyin();
            }
        });//静音
        // Does nothing until the service exists. The choice is stored in the service as 1
        // (speaker) or 2 (earpiece), so initData can restore it when the screen is reopened.
        ll_handsfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MediaService.getInstance() != null) {
                    speakerphoneOn = !speakerphoneOn;
                    if (speakerphoneOn) {
                        MediaService.getInstance().mianti = 1;
                    } else {
                        MediaService.getInstance().mianti = 2;
                    }
                    mianti();
                }
            }
        });//免提
        ll_switch_voice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchVoice();
            }
        });//切换为语音模式
        ll_switch_voice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchVoice3();
            }
        });//切换为语音模式
        ll_video_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the own-video flag held by the service. videoSwitch then applies capture,
                // sending and view order to match it.
                MediaService.getInstance().videoMySwitch = !MediaService.getInstance().videoMySwitch;

                videoSwitch();
            }
        });//视频关闭开启
        // Always sets the own-video flag to true instead of toggling it, so it can only turn the
        // camera back on.
        ll_video_switch_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaService.getInstance().videoMySwitch = true;
                videoSwitch();

            }
        });//开启视频
        ll_stop_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success this behaves like refusing the call and closes the screen after 2 s.
                // On failure nothing happens.
                UserUdp.get().setiInterpreterOrder(2, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        iv_refuse.setClickable(false);
                        if (MediaService.mMedia != null) {
                            MediaService.mMedia.quit();
                        }
                        MediaService.sendBroadcast(uid, 3, activity);//拒绝
                        delayFinish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });

            }
        });//停止抢单
    }

    /**
     * Shows the peer's avatar and name from the intent. When no nickname was passed, it falls back
     * to the logged-in user entity if there is one.
     */
    public void updateName() {
        if (StringUtils.isNotEmpty(nickname)) {
            GlideApp.loadHeadImage(profile_photo, iv_head);
            tv_name.setText(nickname);
            GlideApp.loadHeadImage(profile_photo, iv_head2);
            tv_name2.setText(nickname);
        } else {
            UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
            if (userEntity != null) {
                GlideApp.loadHeadImage(userEntity.getProfile_photo(), iv_head);
                tv_name.setText(userEntity.getNickname());
                GlideApp.loadHeadImage(userEntity.getProfile_photo(), iv_head2);
                tv_name2.setText(userEntity.getNickname());
            }
        }
    }

    /**
     * 切换为语音模式后
     */
    private void switchVoice() {
        // Answers an incoming video call as voice. Capture stops, the own-video flag is cleared
        // and earpiece is selected, then the same type 2 plus mediaConnect path as the answer
        // button runs.
        MediaService.mMedia.stopCapture();
        mediaSwitch(true);

        tv_connect_content.setText(R.string.connect_ing);
        tv_connect_content2.setText(R.string.connect_ing);
        iv_agree.setEnabled(false);
        MediaService.sendBroadcast(uid, 2, activity);
        if (MediaService.getInstance() != null) {
            MediaService.getInstance().mediaConnect();
            agreeView();
        }
    }

    /**
     * 切换为语音,界面3的时候
     */
    private void switchVoice3() {
        // Downgrades a running video call. The service is told with type 15 first, then the local
        // state becomes voice (mediaType 1, both video flags cleared) without changing the audio
        // route.
        MediaService.mMedia.stopCapture();
        MediaService.sendBroadcast(uid, 15, activity);//通知转换成语音
        mediaSwitch(false);
        ll_switch_camera2.setVisibility(View.GONE);
    }

    /**
     * @param isActive:isActive  是不是为主动变换
     *                           切换界面
     */
    private void mediaSwitch(boolean isActive) {
        // true only clears the own-video flag and routes audio to the earpiece. false also
        // switches mediaType to voice, here and in the service, and clears the peer's video flag.
        if (isActive) {
            if (MediaService.getInstance() != null) {
                MediaService.getInstance().videoMySwitch = false;//关闭自身视频开关
            }
            speakerphoneOn = false;
            mianti();
        } else {
            mediaType = 1;
            if (MediaService.getInstance() != null) {
                MediaService.getInstance().mediaType = 1;
                MediaService.getInstance().videoYouSwitch = false;//关闭对方视频开关
                MediaService.getInstance().videoMySwitch = false;//关闭自身视频开关
            }
        }
        // Both paths hide the small local view and rebuild the header and buttons for the current
        // mediaType, ending on the rl_type_3 control bar with its shadows shown.
        mLocalView.setVisibility(View.INVISIBLE);
        initWatchView();
        ll_type_1.setVisibility(View.GONE);
        rl_type_3.setVisibility(View.VISIBLE);
        v_shadow_top.setVisibility(View.VISIBLE);
        v_shadow_bottom.setVisibility(View.VISIBLE);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 视频打开关闭切换
     */
    private void videoSwitch() {
        // openVideo runs first so mediaType and the in-call layout match the service before
        // capture changes.
        openVideo();
        Timber.e("videoSwitch:" + MediaService.getInstance().videoMySwitch + "  mSwitchView:" + MediaService.mMedia.isSwitchView());
        // Own video on: capture restarts, sending is enabled and the icon shows open. Own video
        // off: capture stops, sending is disabled and the icon shows closed.
        if (MediaService.getInstance().videoMySwitch) {
            mRemoteView.setVisibility(View.VISIBLE);
            MediaService.mMedia.startCapture();
            MediaService.mMedia.enableVideo(true, 2);
            iv_video_witch.setImageResource(R.drawable.icon_videochat_video_witch_open);
            // switchView is called only when isSwitchView differs from the target, so the end
            // state is fixed. Own on with peer on ends unswapped, own on with peer off ends
            // swapped, and own off ends unswapped.
            if (MediaService.getInstance().videoYouSwitch){
                if (MediaService.mMedia.isSwitchView()){
                    MediaService.mMedia.switchView();
                }
            }else {
                if (!MediaService.mMedia.isSwitchView()){
                    MediaService.mMedia.switchView();
                }
            }

        } else {
            if (MediaService.mMedia.isSwitchView()){
                MediaService.mMedia.switchView();
            }
            MediaService.mMedia.stopCapture();
            MediaService.mMedia.enableVideo(false, 2);
            iv_video_witch.setImageResource(R.drawable.icon_videochat_video_witch_close);
        }
    }

    /**
     * Called on broadcast 41 after the peer toggled video. Peer on ends with isSwitchView false
     * and peer off ends with it true, and a toast reports which happened.
     */
    public void switchRemote() {
        openVideo();
        Timber.e("videoSwitch:" + MediaService.getInstance().videoYouSwitch);
        if (MediaService.getInstance().videoYouSwitch) {
            UIUtils.toastById(R.string.other_open_video);
            if (MediaService.mMedia.isSwitchView()){
                MediaService.mMedia.switchView();
            }
        } else {
            UIUtils.toastById(R.string.other_close_video);
            if (!MediaService.mMedia.isSwitchView()){
                MediaService.mMedia.switchView();
            }
        }
    }

    /**
     * Starts camera capture for a video call. initData calls it only when mediaType is 0.
     */
    private void initMedia() {
        MediaService.mMedia.startCapture();

    }

    /**
     * @param type
     * @param msg  发送广播
     */
    public static void sendBroadcast(int type, String msg, Context context) {
        // Used both for self-messages, as when isOpen triggers type 2, and by any caller with a
        // Context. The package is set so the broadcast stays inside this app.
        Intent intent = new Intent();
        intent.setAction("com.raldera.okhelpyou.ui.media.MediaActivity.MediaBroadReciever");
        intent.setPackage(context.getPackageName());
        intent.putExtra("msg", msg);
        intent.putExtra("handletype", type);
        context.sendBroadcast(intent);
    }

    /**
     * 延迟finish
     */
    private void delayFinish() {
        // A 2000 ms delay through the application's UI-thread runner gives the other side and the
        // service time to process the last broadcast before the screen closes.
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * 开始华视屏显示
     */
    private void agreeView() {
        // Switches to the in-call layout, called on answer, on reopening a running call, on
        // linestate non-zero, and when openVideo detects a mode change.
        Timber.e("agreeView" + mediaType);
        rl_type_3.setVisibility(View.VISIBLE);
        v_shadow_top.setVisibility(View.VISIBLE);
        v_shadow_bottom.setVisibility(View.VISIBLE);
        iv_minimize.setVisibility(View.VISIBLE);
        if (mediaType == 0) {
            iv_bg.setVisibility(View.GONE);
            ll_head_2.setVisibility(View.GONE);
            // Starts the 10 s auto-hide of the controls for video calls.
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
            //小窗设置
            if (localViewParams == null) {
                // The local view's params are sized once as a floating thumbnail. With density 3.0
                // it becomes 225 x 390 px, with a 36 px right margin and a top margin of 45 px
                // plus the status bar height. Later calls skip this block because the field is no
                // longer null.
                localViewParams = (RelativeLayout.LayoutParams) mLocalView.getLayoutParams();
                localViewParams.width = (int) (75 * density);
                localViewParams.height = (int) (130 * density);
                localViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                localViewParams.rightMargin = (int) (12 * density);
                localViewParams.topMargin = (int) (15 * density + ImmersionBar.getStatusBarHeight(activity));
            }

            // Tapping the thumbnail swaps which stream fills the screen.
            mLocalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaService != null && mediaService.mMedia != null) {
                        mediaService.mMedia.switchView();
                    }

                }
            });

            // Tapping the remote view during video toggles the controls. Showing them restarts the
            // 10 s hide timer, and hiding them leaves no message pending.
            mRemoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MediaService.getInstance() != null && MediaService.getInstance().isVideo()) {
                        if (rl_type_3.getVisibility() == View.VISIBLE) {
                            rl_type_3.setVisibility(View.GONE);
                            v_shadow_top.setVisibility(View.GONE);
                            v_shadow_bottom.setVisibility(View.GONE);
                            iv_minimize.setVisibility(View.GONE);
                        } else {
                            rl_type_3.setVisibility(View.VISIBLE);
                            iv_minimize.setVisibility(View.VISIBLE);
                            v_shadow_top.setVisibility(View.VISIBLE);
                            v_shadow_bottom.setVisibility(View.VISIBLE);
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                        }

                    }
                }
            });
            if (MediaService.getInstance() != null) {
                // The thumbnail is shown only when both sides send video, because otherwise there
                // is no second stream to show in it.
                if (MediaService.getInstance().videoMySwitch && MediaService.getInstance().videoYouSwitch) {
                    mLocalView.setVisibility(View.VISIBLE);
                } else {
                    mLocalView.setVisibility(View.INVISIBLE);
                }
                if (MediaService.getInstance().videoMySwitch) {
                    ll_video_switch.setVisibility(View.VISIBLE);
                    ll_switch_camera.setVisibility(View.VISIBLE);
                    rl_voice.setVisibility(View.GONE);
                } else {
                    ll_video_switch.setVisibility(View.GONE);
                    ll_switch_camera.setVisibility(View.GONE);
                    rl_voice.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The voice layout shows the background image and avatar header and resets the mute
            // button to its unmuted look, whatever the service's mute flag holds.
            iv_bg.setVisibility(View.VISIBLE);
            ll_head_2.setVisibility(View.VISIBLE);
            mLocalView.setVisibility(View.INVISIBLE);
            iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute);
            tv_mute_info.setText(R.string.mute_open);
            ll_video_switch.setVisibility(View.GONE);
            ll_switch_camera.setVisibility(View.GONE);
            rl_voice.setVisibility(View.VISIBLE);
        }
        // Passing 0 to addRule removes that rule. The voice row stops hugging the bottom and sits
        // above the hang-up button, and the hands-free button moves from the right edge to the
        // center above it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_voice.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.ABOVE, ll_hangup.getId());

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_handsfree.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.ABOVE, ll_hangup.getId());
        ll_video_switch_open.setVisibility(View.VISIBLE);
        ll_head_1.setVisibility(View.GONE);
        tv_connect_content2.setVisibility(View.GONE);
        ll_type_1.setVisibility(View.GONE);
        rl_type_2.setVisibility(View.GONE);

    }

    /**
     * Toggles the service's mute flag, updates the button, then enables audio only when not muted.
     * Any exception, including a missing P2pMedia, is caught and printed.
     */
    private void jinyin() {
        try {
            mediaService = MediaService.getInstance();
            if (mediaService != null) {
                if (mediaService.mute) {//静音
                    mediaService.mute = false;
                    iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute);
                    tv_mute_info.setText(R.string.mute_open);
                } else {
                    mediaService.mute = true;
                    iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute_selected);
                    tv_mute_info.setText(R.string.mute_close);
                }
                Timber.e("jinyin:" + (!mediaService.mute));
                MediaService.mMedia.enableAudio(mediaService.mute ? false : true, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies speakerphoneOn. The button and label change right away, while the audio route switch
     * runs on the application's executorMian. Exceptions are caught and printed.
     */
    private void mianti() {

        try {
            AudioManager audioManager = (AudioManager)
                    getSystemService(AUDIO_SERVICE);
            if (audioManager != null) {
                Timber.e("扬声器");
                if (speakerphoneOn) {
                    iv_handsfree.setBackgroundResource(R.drawable.btn_videochat_handsfree_selected);
                    tv_handsfree_info.setText(R.string.speaker_open);
                    Timber.e("扬声器已开");
                } else {
                    iv_handsfree.setBackgroundResource(R.drawable.btn_videochat_handsfree);
                    tv_handsfree_info.setText(R.string.speaker_close);
                    Timber.e("扬声器已关");
                }
                PhoneApplication.getInstance().executorMian.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when the task runs, not when it is queued, so quick
                        // repeated taps route audio by the latest value.
                        if (speakerphoneOn) {
                            AudioUtils.changeToSpeaker(activity);
                        } else {
                            AudioUtils.choiceAudioModelWithin(activity);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Keeps mediaType in line with the service's isVideo(), where 0 means video and 1 means voice.
     * If they agree, only the camera and video buttons and the thumbnail are refreshed.
     */
    private void openVideo() {
        if (MediaService.getInstance() != null) {
            Timber.e("mediaType:" + mediaType);
            Timber.e("openVideo:videoMySwitch" + MediaService.getInstance().videoMySwitch + " videoYouSwitch" + MediaService.getInstance().videoYouSwitch);
            if (mediaType == (!MediaService.getInstance().isVideo() ? 1 : 0)) {
                if (MediaService.getInstance() != null) {
                    if (MediaService.getInstance().videoMySwitch && MediaService.getInstance().videoYouSwitch) {
                        mLocalView.setVisibility(View.VISIBLE);
                    } else {
                        mLocalView.setVisibility(View.INVISIBLE);
                    }
                    if (MediaService.getInstance().videoMySwitch) {
                        ll_video_switch.setVisibility(View.VISIBLE);
                        ll_switch_camera.setVisibility(View.VISIBLE);
                        rl_voice.setVisibility(View.GONE);

                    } else {
                        ll_video_switch.setVisibility(View.GONE);
                        ll_switch_camera.setVisibility(View.GONE);
                        rl_voice.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Timber.e("mediaType:" + mediaType);
                // Example: mediaType is 1 while the service reports video, so the expected value
                // is 0 and they differ. mediaType becomes 0, speaker is forced on (stored as
                // mianti 1), audio is unmuted, and agreeView rebuilds the video layout.
                mediaType = !MediaService.getInstance().isVideo() ? 1 : 0;
                if (mediaType == 0) {
                    if (!speakerphoneOn) {
                        MediaService.getInstance().mianti = 1;
                        speakerphoneOn = true;
                        mianti();
                    }
                    if (MediaService.getInstance().mute) {
                        mediaService.mute = false;
                        iv_mute.setBackgroundResource(R.drawable.btn_videochat_mute);
                        tv_mute_info.setText(R.string.mute_open);
                        MediaService.mMedia.enableAudio(true);
                    }

                }
                Timber.e("mediaTyp2e:" + mediaType);
                agreeView();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Renderers are detached because P2pMedia is static and outlives this activity's views.
        if (MediaService.mMedia != null) {
            MediaService.mMedia.setLocalView(null);
            MediaService.mMedia.setRemoteView(null);
        }
        // Only a minimize exit hands the call to the service's floating window. Other exits just
        // close the screen.
        if (isMinimize && MediaService.getInstance() != null) {
            MediaService.getInstance().createMediaWindow();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
        // The receiver registered in init() is unregistered here, so no broadcast reaches a
        // destroyed screen.
        if (mediaBroadReciever != null)
            unregisterReceiver(mediaBroadReciever);
        // A user whose order_state is 1 triggers a getCallInterpreterList(1, 1) request when the
        // screen closes.
        if (PhoneApplication.getInstance().getUserEntity() != null && PhoneApplication.getInstance().getUserEntity().getOrder_state() == 1) {
            CallUdp.get().getCallInterpreterList(1, 1);
        }
    }

    /**
     * Returns true, letting the caller minimize, when there is no service, the OS is below API 23,
     * or overlay permission is already granted. Otherwise it shows a confirm dialog and returns
     * false, so minimizing waits until the user grants permission and taps again.
     */
    private boolean isFukuangPermission() {
        if (MediaService.getInstance() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用
            boolean isHasPermission = Settings.canDrawOverlays(this);
            if (!isHasPermission) {
                DialogUtils.createConfirm(activity, R.string.get_frame_permission, R.string.get_frame_permission_info, R.string.cancel, R.string.setting, new DialogOnClickListener() {
                    @Override
                    public void sure() {
                        // Picks a settings screen by the lowercase device brand string. The
                        // general fallback is the standard overlay-permission screen, opened with
                        // request code 103.
                        String brand = Build.BRAND.toLowerCase();
                        if (brand.startsWith("vivo")) {
                            Intent appIntent = new Intent();
                            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appIntent.setData(Uri.fromParts("package",
                                    PhoneApplication.getInstance().getPackageName(),
                                    null));
                            activity.startActivity(appIntent);
                        } else if (brand.startsWith("meizu")) {
                            Intent appIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                            appIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            appIntent.putExtra("packageName", getPackageName());
                            // If the brand-specific security screen cannot be opened, the standard
                            // overlay screen is used instead.
                            try {
                                activity.startActivity(appIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivityForResult(intent, 103);
                            }
                        } else if (brand.startsWith("oppo") && Build.VERSION.SDK_INT == 22) {
                            Intent appIntent = new Intent();
                            appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appIntent.setData(Uri.fromParts("package", PhoneApplication.getInstance().getPackageName(), null));
                            activity.startActivity(appIntent);
                        } else if (Build.VERSION.SDK_INT < 23) {
                            PermissionUtil.tryJumpToPermissonPage(activity);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivityForResult(intent, 103);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Back is ignored, so the screen can only be left by hanging up, cancelling, refusing,
     * minimizing or a closing broadcast.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Inner, not static, because it updates this activity's views and fields. It handles the
     * handletype codes sent by MediaService and by sendBroadcast above.
     */
    public class MediaBroadReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0 or null. A handletype of 0 matches no branch and does
            // nothing.
            int handletype = intent.getIntExtra("handletype", 0);
            String msg = intent.getStringExtra("msg");
            int linestate = intent.getIntExtra("linestate", 0);
            // Type 21 is left out of the log because it arrives with every call-time update.
            if (handletype != 21) {
                Timber.e("MediaBroadReciever==handletype:" + handletype);
            }
            // The status text comes from the sender's msg string.
            if (handletype == 1) {//对方响铃
                tv_connect_content.setText(msg);
                tv_connect_content2.setText(msg);
            } else if (handletype == 2) {//获取service参数
                // Type 2 adopts the service's peer details only when no nickname came with the
                // intent, so details passed by the caller are not overwritten.
                if (MediaService.getInstance() != null) {
                    mediaService = MediaService.getInstance();
                    if (!StringUtils.isNotEmpty(nickname)) {
                        nickname = mediaService.nickname;
                        profile_photo = mediaService.profile_photo;
                        toid = mediaService.toid;
                        updateName();
                    }
                }
                // linestate 0 means still connecting. Any other value switches to the in-call
                // layout, and the audio route is re-applied in both cases.
                if (linestate == 0) {
                    tv_connect_content.setText(R.string.connect_ing);
                    tv_connect_content2.setText(R.string.connect_ing);
                } else {
                    agreeView();
                }
                mianti();
            } else if (handletype == 3) {//被拒绝
                // Codes 3, 4, 5, 6, 7, 16, 18 and 20 all close the screen after the 2 s delay.
                delayFinish();
            } else if (handletype == 4) {
                delayFinish();
            } else if (handletype == 5) {//取消
                delayFinish();
            } else if (handletype == 6) {
                delayFinish();
            } else if (handletype == 7) {
                delayFinish();
            } else if (handletype == 15) {//转为语音
                if (MediaService.getInstance() != null) {
                    MediaService.mMedia.stopCapture();
                }
                // Read before mediaSwitch, because mediaSwitch always makes rl_type_3 visible. If
                // the call was not answered yet (the answer bar rl_type_2 shows), rl_type_2 is
                // shown again and rl_type_3 is hidden.
                boolean unanswered = rl_type_2.getVisibility() == View.VISIBLE;
                mediaSwitch(false);
                if (unanswered) {
                    rl_type_2.setVisibility(View.VISIBLE);
                    rl_type_3.setVisibility(View.GONE);
                }
            } else if (handletype == 16) {
                delayFinish();
            } else if (handletype == 17) {
            } else if (handletype == 18) {
                delayFinish();
            } else if (handletype == 20) {
                delayFinish();
            } else if (handletype == 21) {//通话时间
                // Shows the running call time formatted by the sender.
                tv_time.setText(msg);
            } else if (handletype == 31) {//扬声器重新打开
                // Re-applies the current speakerphoneOn route, for when the sender reports the
                // speaker needs switching back on.
                mianti();
            } else if (handletype == 32) {//关闭activity
                // Closes immediately, without the 2 s delay used by the other ending codes.
                finish();
            } else if (handletype == 40) {//已经开始观看
                // Once viewing has started, the background image is hidden for video calls so the
                // remote stream shows.
                if (mediaType == 0) {
                    iv_bg.setVisibility(View.GONE);

                }
            } else if (handletype == 41) {//开关远程视频
                // The peer changed its video flag in the service. switchRemote re-syncs the layout
                // and the stream order.
                switchRemote();
            }
        }
    }


}
