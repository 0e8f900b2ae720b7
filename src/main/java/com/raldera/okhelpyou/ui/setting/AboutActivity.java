/*
 * Shows the about screen: a version label and rows that open the feedback form, rate the app in a
 * store, open an account-cancellation web page and ask for a new version. The rating row goes
 * through goToScore. goToScore first asks getSystemAppMarketPacketName for a store package that
 * matches the device brand. It then tries wider and wider intents, and shows a toast if none can
 * start. onCreate runs the setup in a fixed order: layout, then initView, then initListener.
 */
package com.raldera.okhelpyou.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.BaseActivity;
import com.raldera.okhelpyou.ui.web.WebActivity;

import org.solsalin.udp.PublicUdp;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

	@BindView(R.id.ll_score)
	LinearLayout ll_score;
	@BindView(R.id.tv_version)
	TextView tv_version;
	@BindView(R.id.ll_complaint)
	LinearLayout ll_complaint;
	@BindView(R.id.ll_log_off)
	LinearLayout ll_log_off;
	@BindView(R.id.ll_update)
	LinearLayout ll_update;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before initView and initListener, because both read the
		// bound views.
		setContentView(R.layout.activity_about);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setTitle(R.string.about_us);
		// The label is the edition text followed straight by the version held on the application
		// object, with no separator added.
		tv_version.setText(getResources().getText(R.string.edition)+PhoneApplication.getInstance().aboutid_version);
	}

	@Override
	public void initListener() {
		ll_complaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, FeedBackActivity.class);
				startActivity(intent);
			}
		});
		ll_score.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToScore(activity);
			}
		});

		ll_log_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebActivity.class);
				// WebActivity gets the page address under the "url" extra, read from a string
				// resource.
				intent.putExtra("url", getString(R.string.log_off_url));
				startActivity(intent);
			}
		});

		ll_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUdp.get().getNewVersion(true,activity);
			}
		});

	}

	public static String getSystemAppMarketPacketName() {
		// Lowercasing makes the brand checks case-insensitive. The prefixes are tried in turn and
		// the first match wins.
		String brand = Build.BRAND.toLowerCase();
		if (brand.startsWith("mi")) {
			return "com.xiaomi.market";
		} else if (brand.startsWith("meizu")) {
			return "com.meizu.mstore";
		} else if (brand.startsWith("oppo")) {
			return "com.oppo.market";
		} else if (brand.startsWith("vivo")) {
			return "com.bbk.appstore";
		} else if (brand.startsWith("huawei")) {
			return "com.huawei.appmarket";
		} else if (brand.startsWith("htc")) {
			return "com.htcmarket";
		} else if (brand.startsWith("zte")) {
			return "zte.com.market";
		} else if (brand.startsWith("coolpad")) {
			return "com.yulong.android.coolmart";
		} else if (brand.startsWith("lenovo")) {
			return "com.lenovo.leos.appstore";
		} else if (brand.startsWith("samsung")) {
			return "com.sec.android.app.samsungapps";
		} else if (brand.equals("le")) {
			return "com.letv.tvos.appstore";
		}
		// An empty result means no known store, and goToScore then takes its untargeted branch.
		return "";
	}

	/**
	 * 去好评
	 *
	 * @param activity
	 */
	public static void goToScore(Activity activity) {
		String pkt = getSystemAppMarketPacketName();
		if(StringUtils.isNotEmpty(pkt)){
			try {
				// First attempt: the view intent is limited to the brand's store package, so it
				// throws if that app cannot handle it.
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				intent.setData(uri);
				intent.setPackage(pkt);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// Fallback: the same link with no package, so the system picks any handler,
					// and NEW_TASK is added.
					Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(it);
				} catch (Exception e1) {
					e1.printStackTrace();
					// Reached only when both attempts throw. The toast is then the only feedback
					// the user gets.
					UIUtils.toastByText(activity.getResources().getString(R.string.to_score_tip));
				}
			}
		}else{
			try {
				// With no known store there is just this one untargeted attempt before the toast.
				Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
				Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
				it1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(it1);
			} catch (Exception e1) {
				e1.printStackTrace();
				UIUtils.toastByText(activity.getResources().getString(R.string.to_score_tip));
			}
		}
	}
}
