/*
 * Runs as the launch screen: it may show a stored splash image, makes sure permissions are
 * granted, waits out a display time, then resets some message rows in the database and forwards to
 * the guide or the main screen. onCreate records the start time and applies the splash, onResume
 * triggers the permission check once, and both permission paths end in isSkip after the wait,
 * measured against time and run_time.
 */
package com.raldera.okhelpyou.ui.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.MainActivity;

import java.io.File;

import timber.log.Timber;

/**
 * 作为启动的初始程序入口，用来检查并申请权限等
 */
public class InitActivity extends BaseActivity {
    private boolean isFirst = true;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    private long time=0;
    /**
     * Splash stay in milliseconds; stays 1000 unless initView applies a splash image.
     */
    private long run_time=1000;

    /**
     * 创建启动页面
     *
     * @param savedInstanceState 页面恢复用的参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前的activity是不是在历史记录里面的，如果在，那么直接关闭当前的页面，到达之前的
        //页面就可以了
        Timber.e("启动");
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        activity = this;
        setContentView(R.layout.activity_init);
        ButterKnife.bind(activity);
        time = System.currentTimeMillis();
        Timber.e("启动结束");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the permission check to the first resume, not later ones such as after a dialog
        // closes.
        if (isFirst) {
            isFirst = false;
            isHasPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        //在皮肤有效时间内且皮肤文件存在时显示启动皮肤，并使用皮肤的停留时间
        long sTime=ValueUtils.getPrefsLong("skinStime",0);
        long eTime=ValueUtils.getPrefsLong("skinEtime",0);
        // The window is exclusive at both ends; with no stored times both default to 0, so no
        // start time fits and the default image stays.
        if(time>sTime&&time<eTime){
            String path=ValueUtils.getPrefsString("skinFile");
            File file=new File(path);
            if(file.exists()){
                Glide.with(this).load(file).into(iv_bg);
                // The stored stay is in seconds: skinRtime 3 gives 3000 ms, and a missing value
                // gives 1000.
                run_time=ValueUtils.getPrefsLong("skinRtime",1)*1000;
            }
        }
    }

    /**
     * 是否已经获取到权限
     */
    private void isHasPermissions() {
        // A stored value of 2 skips the request entirely; any other value, including the default
        // 0, asks through PermissionHelper.
        if(ValueUtils.getPrefsLong("isPermissions",0)!=2) {
            PermissionHelper.getInstance().hasMainPermission(activity, new PermissionInface() {
                @Override
                public void granted() {
                    // The delay is the full run_time, not what remains: with run_time 1000 and 400
                    // ms already gone, the jump happens about 1400 ms after start.
                    if((System.currentTimeMillis()-time)>run_time){
                        isSkip();
                    }else{
                        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                isSkip();
                            }
                        }, run_time);
                    }
                }

                @Override
                public void denied() {
                    // Refusing permissions closes the launch screen without going further.
                    finish();
                }
            });
        }else{
            if((System.currentTimeMillis()-time)>run_time){
                isSkip();
            }else{
                PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        isSkip();
                    }
                }, run_time);
            }
        }
    }

    /**
     * 是否跳转
     */
    private void isSkip() {
        //数据库更改
        PhoneApplication.getInstance().getDaoSession().getDatabase().execSQL("update MSG_ENTITY set SUCCESS = 2 where SUCCESS = 0");
        PhoneApplication.getInstance().getDaoSession().getDatabase().execSQL("update MSG_VIEW_ENTITY set STATE = 2 where STATE = 1");
        //进入跳转判断是否第一次运行，是否登录等
        if(ValueUtils.getPrefsLong("GuideActivity", 0)==0){
            startActivity(new Intent(activity, GuideActivity.class));
        }else {
            if (StringUtils.isLogin(activity)) {
                startActivity(new Intent(activity, MainActivity.class));
            }
        }
        activity.finish();
    }

    /**
     * 页面返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  返回结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 closes this screen; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initClear() {

    }
}
