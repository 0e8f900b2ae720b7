/*
 * Shows an incoming-call banner as a system overlay at the top left of the screen and handles its
 * three actions: hang up, answer, or open the call screen. getInstance keeps a lazily created
 * singleton. createMediaWindow builds the overlay only while no window manager is held, and it
 * also starts MediaService and creates MediaService.mMedia if either is absent. closeMediaWindow
 * removes the overlay and drops the singleton, so the next getInstance returns a new object.
 * mediaSwitch turns a banner that is showing into the voice invitation and writes mediaType 1 into
 * the stored call intent.
 */
package com.raldera.okhelpyou.ui.media.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.db.model.RequestVideoEntity;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.ui.media.service.MediaService;
import com.raldera.okhelpyou.ui.media.utils.MediaObserver;

import org.webrtc.P2pMedia;

public class FloatWindow {
    /**
     * 自定义布局
     */
    private ConstraintLayout toucherLayout;

    /**
     * 布局参数.
     */
    private WindowManager.LayoutParams params;

    /**
     * 实例对象
     */
    private static FloatWindow window;

    private WindowManager windowManager;

    private int rightEdgeX = 0;

    private Intent intent;

    private RelativeLayout rl_1;

    private TextView tv_content;

    private ImageView iv_agree;

    private long clickCount = 0;
    private String[] dotText = new String[]{" . ", " . . ", " . . ."};

    public static FloatWindow getInstance() {
        if (window == null) {
            window = new FloatWindow();
        }
        return window;
    }

    public void createMediaWindow(final Context context, Intent callIntent, int mediaType) {
        // The listeners below read the intent field, so they follow the latest call.
        this.intent = callIntent;
        PhoneApplication.getInstance().mediaMsg = null;
        // While a banner is showing, a repeated call changes nothing on screen: the views, text
        // and avatar keep the first call's values.
        if (windowManager == null) {
            params = new WindowManager.LayoutParams();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            final float density = metrics.density;
            final int width = metrics.widthPixels;
            final int height = metrics.heightPixels;
            params.format = PixelFormat.RGBA_8888;
            // The banner is not focusable, so key input keeps going to the window behind it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // The height is 115 dp converted to pixels, so at density 3.0 it is 115 * 3.0 = 345
            // px.
            params.height = (int) (115 * density);
            rightEdgeX = width - params.width;
            params.x = 0;
            params.y = 0;
            toucherLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.window_media_top, null);
            windowManager.addView(toucherLayout, params);
            toucherLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final ImageView iv_head = (ImageView) toucherLayout.findViewById(R.id.iv_head);
            final TextView tv_name = (TextView) toucherLayout.findViewById(R.id.tv_name);
            tv_content = (TextView) toucherLayout.findViewById(R.id.tv_content);
            final ImageView iv_close = (ImageView) toucherLayout.findViewById(R.id.iv_close);
            iv_agree = (ImageView) toucherLayout.findViewById(R.id.iv_agree);
            // mediaType 0 shows the video invitation and button. Any other value shows the voice
            // ones.
            if (mediaType == 0) {
                tv_content.setText(R.string.invitation_video);
                iv_agree.setImageResource(R.drawable.btn_videochat_videoreception_click);
            } else {
                tv_content.setText(R.string.invitation_voice);
                iv_agree.setImageResource(R.drawable.btn_videochat_voicereception_s);
            }
            GlideApp.loadHeadImage(intent.getStringExtra("profile_photo"), iv_head);
            tv_name.setText(intent.getStringExtra("nickname"));

            // Starts MediaService with all extras of the call intent if it is not running. Because
            // startService does not create the service synchronously, getInstance can still return
            // null right after this.
            if (MediaService.getInstance() == null) {
                Intent serviceIntent = new Intent();
                serviceIntent.setClass(PhoneApplication.getInstance(), MediaService.class);
                serviceIntent.putExtras(intent.getExtras());
                PhoneApplication.getInstance().startService(serviceIntent);
            }
            // The observer gets type 1, so a successful request sends no video request. It may
            // receive a null service here, which most of its handlers replace by calling
            // MediaService.getInstance() again.
            if (MediaService.mMedia == null) {
                MediaService.mMedia = new P2pMedia(PhoneApplication.getInstance(), new MediaObserver(MediaService.getInstance(), 1));
            }

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击挂断
                    if (MediaService.mMedia != null) {
                        MediaService.mMedia.quit();
                    }
                    // The main-screen broadcast with type 3 is delayed 500 ms on the UI thread. So
                    // it runs after MediaService has been sent event 3 and the banner has been
                    // removed.
                    MediaService.sendBroadcast(0, 3, PhoneApplication.getInstance());
                    closeMediaWindow();
                    PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
                            intent.putExtra("type", 3);
                            PhoneApplication.getInstance().sendBroadcast(intent);
                        }
                    }, 500);
                }
            });

            //点击接听
            iv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner is removed before the request is sent, so the answer button
                    // cannot be tapped again. record_id and toid come from the intent and default
                    // to 0.
                    closeMediaWindow();
                    CallUdp.get().sendRequestVideo(
                        intent.getLongExtra("record_id", 0),
                        ValueUtils.getUid(),
                        intent.getLongExtra("toid", 0),
                        2,
                        1,
                        new HttpCallBack<RequestVideoEntity>() {
                            @Override
                            public void onSuccess(RequestVideoEntity entity) {
                                // On success, service and room_id go into the running service, if
                                // there is one, and into the intent extras with isOpen true. The
                                // call screen is then started from that intent.
                                if (MediaService.getInstance() != null) {
                                    MediaService.getInstance().service = entity.service;
                                    MediaService.getInstance().room_id = entity.room_id;
                                }
                                intent.putExtra("service", entity.service);
                                intent.putExtra("room_id", entity.room_id);
                                intent.putExtra("isOpen", true);
                                PhoneApplication.getInstance().startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure the session is quit and MediaService gets event 42.
                                // closeMediaWindow then runs a second time, and because
                                // windowManager is already null only the singleton is reset.
                                if (MediaService.mMedia != null) {
                                    MediaService.mMedia.quit();
                                }
                                MediaService.sendBroadcast(0, 42, PhoneApplication.getInstance());
                                closeMediaWindow();
                            }
                        });
                }
            });

            //点击界面将进入界面
            toucherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping elsewhere on the banner opens the call screen from the stored intent
                    // without sending the answer request.
                    closeMediaWindow();
                    PhoneApplication.getInstance().startActivity(intent);
                }
            });
        }
    }

    public void closeMediaWindow() {
        // Only the first call removes the view. Later calls skip the removal because windowManager
        // is null, but they still clear the static instance.
        if (windowManager != null) {
            /**
             * 移除浮动窗口
             */
            windowManager.removeView(toucherLayout);
            windowManager = null;
        }
        window = null;
    }

    public void mediaSwitch() {
        // This acts only while the banner is showing. The change is posted to tv_content, so it
        // runs on the UI thread whatever thread calls mediaSwitch.
        if (windowManager != null) {
            if (tv_content != null) {
                tv_content.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stored intent is updated as well, so a later answer or banner tap
                        // passes mediaType 1 to the call screen.
                        intent.putExtra("mediaType", 1);
                        tv_content.setText(R.string.invitation_voice);
                        iv_agree.setImageResource(R.drawable.btn_videochat_voicereception_s);
                    }
                });
            }
        }
    }
}
