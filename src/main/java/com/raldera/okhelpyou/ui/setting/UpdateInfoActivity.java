/*
 * Edits one user profile value. The caller passes a title, a key and the current value as intent
 * extras, and the text box starts with that value. The confirm button sends the edited text for
 * that key through UserUdp.setUserInfo. On success the screen returns RESULT_OK and closes, which
 * is how UserInfoActivity knows to reload its rows.
 */
package com.raldera.okhelpyou.ui.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.TextChangedUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.listener.HttpCallBack;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.BaseActivity;

public class UpdateInfoActivity extends BaseActivity {

	@BindView(R.id.et_remark)
	EditText et_remark;

	private String title;
	private long  fid;
	private String key;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_info);
		// init must run before initView, because initView reads the title and value fields that
		// init fills from the intent.
		init();
		initView();
		initData();
		initListener();
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		fid = getIntent().getLongExtra("fid", 0);
		key = getIntent().getStringExtra("key");
		value = getIntent().getStringExtra("value");

	}

	@Override
	public void initView() {
		setTitle(title);
		top_rightLy.setVisibility(View.VISIBLE);
		top_rightText.setVisibility(View.VISIBLE);

		top_rightText.setText(R.string.sure);
		top_rightText.setBackgroundResource(R.drawable.btn_round_green14_click);
		top_rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		top_rightText.getLayoutParams().height=(DensityUtil.dip2px(activity,28));
		top_rightText.getLayoutParams().width=(DensityUtil.dip2px(activity,60));
		top_rightText.setTextColor(activity.getResources().getColor(R.color.white));

		TextChangedUtils.setEditTextInhibitInputSpace(et_remark);
		et_remark.requestFocus();
		et_remark.setText(value);
		// Putting the cursor after the last character lets the user append to the old value
		// straight away.
		et_remark.setSelection(et_remark.length());
	}

	public void leftClick() {
		StringUtils.hideSystemKeyBoard(activity,et_remark);
		finish();
	}

	@Override
	protected void rightClick() {
		//确认
		String content = et_remark.getText().toString();
		// Empty text is never sent; the user gets the content_no_empty toast and stays on the
		// screen.
		if(StringUtils.isNotEmpty(content)) {
			UserUdp.get().setUserInfo(key, content, activity, new HttpCallBack() {
				@Override
				public void onSuccess(Object o) {
					setResult(RESULT_OK);
					// leftClick hides the keyboard before finish, so it also serves as the close
					// step after a save.
					leftClick();
				}

				@Override
				public void onFailure(String msg) {

				}
			});
		}else{
			UIUtils.toastById(R.string.content_no_empty);
		}
	}
}
