/*
 * Shows the settings menu. Rows open the privacy policy screen, the recommendation switch, a web
 * page from a string resource and the permission screen. The quit label calls the login module's
 * user-quit request. All click handlers are attached in initData; init and initListener are empty.
 * onCreate sets the layout and then calls initial.
 */
package com.raldera.okhelpyou.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.LoginUdp;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.setting.permission.SystemPermissionAdminActivity;
import com.raldera.okhelpyou.ui.web.WebActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;
    @BindView(R.id.ll_presonalized_recommend)
    LinearLayout ll_presonalized_recommend;
    @BindView(R.id.ll_sdk)
    LinearLayout ll_sdk;
    @BindView(R.id.ll_personal_authority)
    LinearLayout ll_personal_authority;
    @BindView(R.id.ll_sign_out)
    LinearLayout ll_sign_out;
    @BindView(R.id.tv_quit)
    TextView tv_quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Runs after setContentView, so the views the handlers are attached to already exist.
        initial();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle(R.string.setting);
    }

    @Override
    public void initData() {

        // Every row handler is attached here, not in initListener.
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        ll_presonalized_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecommendAdminActivity.class);
                startActivity(intent);
            }
        });

        ll_sdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebActivity.class);
                // The page address goes to WebActivity under the "url" extra.
                intent.putExtra("url", getString(R.string.privacy_sdk));
                startActivity(intent);
            }
        });

        ll_personal_authority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SystemPermissionAdminActivity.class);
                startActivity(intent);
            }
        });

        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting is handed entirely to userQuit. Neither callback branch acts on the
                // result here.
                LoginUdp.get().userQuit(activity, new HttpCallBack() {
                    @Override
                    public void onFailure(String errormsg) {

                    }

                    @Override
                    public void onSuccess(Object object) {

                    }
                });
            }
        });
    }

    @Override
    public void initListener() {

    }

}
