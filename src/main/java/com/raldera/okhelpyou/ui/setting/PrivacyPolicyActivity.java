/*
 * Shows a settings page with two rows, one for the user agreement and one for the privacy policy.
 * Each row opens WebActivity on a URL held in a string resource.
 */
package com.raldera.okhelpyou.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.web.WebActivity;

/**
 * 隐私政策：用户协议与隐私政策
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.ll_agreement)
    LinearLayout ll_agreement;
    @BindView(R.id.ll_privacy)
    LinearLayout ll_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initial();
    }

    @Override
    public void initView() {
        setTitle(R.string.user_privacy);
    }

    @Override
    public void initListener() {
        // Both rows share openWeb and differ only in the string resource they pass.
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(R.string.user_agreement_url);
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(R.string.user_privacy_url);
            }
        });
    }

    /**
     * Resolves the resource id to its string and passes it under the "url" extra, the key that
     * WebActivity's initData reads for loadUrl.
     */
    private void openWeb(int urlId) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", getString(urlId));
        startActivity(intent);
    }
}
