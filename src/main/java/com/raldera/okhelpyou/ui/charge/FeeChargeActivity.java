/*
 * Shows the fee recharge screen: it inflates its layout, runs the base setup through initial() and
 * sets only the title; the init, data and listener hooks are empty.
 */
package com.raldera.okhelpyou.ui.charge;

import android.os.Bundle;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;

public class FeeChargeActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_charge);
		initial();
	}

	@Override
	public void init() {

	}

	@Override
	public void initData() {


	}

	@Override
	public void initView() {
		setTitle(R.string.free_recharge);
	}

	@Override
	public void initListener() {


	}

}
