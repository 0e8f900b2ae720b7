/*
 * Shows the personal information and permissions screen, whose one action opens
 * SystemPermissionAdminActivity.
 */
package com.raldera.okhelpyou.ui.setting.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;

public class PersonalAuthorityActivity extends BaseActivity {
    @BindView(R.id.rl_system_permission_admin)
    RelativeLayout rl_system_permission_admin;

    /**
     * Sets the layout, then runs the setup steps in order. initListener needs
     * rl_system_permission_admin to be non-null by the time it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_authority);
        init();
        initView();
        initListener();
        initData();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("个人信息与权限");
    }

    @Override
    public void initListener() {
        // Each tap starts a new SystemPermissionAdminActivity.
        rl_system_permission_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,SystemPermissionAdminActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }
}
