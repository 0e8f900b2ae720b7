/*
 * Shows one switch that turns personalised recommendation on or off. The switch is stored as the
 * long preference "RecommendAdmin", 1 for on and 0 for off. onCreate calls init, initView,
 * initData and initListener in that order. That order fills the checkbox from the preference
 * before the change listener is attached.
 */
package com.raldera.okhelpyou.ui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;

/**
 * 个性化推荐管理
 */
public class RecommendAdminActivity extends BaseActivity {

    @BindView(R.id.cb_recommend_switch)
    CheckBox cb_recommend_switch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_admin);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // An unset preference defaults to 1, so recommendation counts as on until the user turns
        // it off.
        if (ValueUtils.getPrefsLong("RecommendAdmin", 1l) == 1) {
            // This runs before initData attaches the listener, so setting the start state does not
            // trigger a save.
            cb_recommend_switch.setChecked(true);
        } else {
            cb_recommend_switch.setChecked(false);
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.个性化推荐管理);
    }

    @Override
    public void initData() {
        cb_recommend_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Each toggle shows a progress dialog. The dialog is closed and the new value
                // stored one second later.
                final AlertDialog dialog= UIUtils.createProgressDialogById(activity, R.string.requesting);
                cb_recommend_switch.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (isChecked) {
                            // Stores the new state as 1 for on and 0 for off, matching the check
                            // in init.
                            ValueUtils.setPrefsLong("RecommendAdmin", 1l);
                        } else {
                            ValueUtils.setPrefsLong("RecommendAdmin", 0l);
                        }
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void initListener() {

    }
}
