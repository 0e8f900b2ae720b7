/*
 * Shows a success page whose window title and heading both come from the "title" extra, with the
 * "content" extra as body text. The finish button only closes the page.
 */
package com.raldera.okhelpyou.ui.charge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;

/**
 * 操作成功页，显示传入的 "title" 和 "content"
 */
public class FeeChargeSuccessActivity extends BaseActivity {

	@BindView(R.id.tv_finish)
	TextView tv_finish;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_content)
	TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_charge_success);
		initial();
	}

	@Override
	public void initView() {
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		tv_title.setText(title);
		// A missing extra yields null, which a TextView shows as empty text.
		tv_content.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void initListener() {
		tv_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
