/*
 * Runs the main screen: three bottom tabs (home, notice, my) switch between three fragments
 * declared in the layout, and a broadcast receiver lets other code ask those fragments to refresh.
 * setSelectStyle is the single place that changes tabs: it shows one fragment, hides the other two
 * and restyles all three tab icons and labels together. init runs the SDK setup at most once per
 * install through a stored flag, registers the receiver and requests the latest version and user
 * info. onDestroy unregisters the receiver. onResume may refetch a call list when an order is
 * active.
 */
package com.raldera.okhelpyou.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.raldera.frame.common.StatusBarUtils;
import com.raldera.frame.common.ValueUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.udp.CallUdp;
import com.raldera.okhelpyou.udp.UserUdp;
import com.raldera.okhelpyou.ui.main.HomeFragment;
import com.raldera.okhelpyou.ui.main.MyFragment;
import com.raldera.okhelpyou.ui.main.NoticeFragment;

import org.solsalin.udp.PublicUdp;

public class MainActivity extends BaseActivity {

	@BindView(R.id.rl_tab_home)
	RelativeLayout rl_tab_home;
	@BindView(R.id.iv_tab_home)
	ImageView iv_tab_home;
	@BindView(R.id.tv_tab_home)
	TextView tv_tab_home;

	@BindView(R.id.rl_tab_notice)
	RelativeLayout rl_tab_notice;
	@BindView(R.id.iv_tab_notice)
	ImageView iv_tab_notice;
	@BindView(R.id.tv_tab_notice)
	TextView tv_tab_notice;

	@BindView(R.id.rl_tab_my)
	RelativeLayout rl_tab_my;
	@BindView(R.id.iv_tab_my)
	ImageView iv_tab_my;
	@BindView(R.id.tv_tab_my)
	TextView tv_tab_my;

	/**
	 * Starts at -1, which matches no tab code, so the first setSelectStyle(0) from initView always
	 * passes the equality guard and draws the home tab.
	 */
	private int selectTab = -1;
	private FragmentManager fragmentManager;
	/**
	 * The three fragments are looked up by id in initView and may be null if the layout lacks
	 * them; the receiver checks for null, but setSelectStyle does not.
	 */
	public HomeFragment f_home;
	private NoticeFragment f_notice;
	private MyFragment f_my;

	private MainBroadcast broadcast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_you);
		initial();
	}

	@Override
	public void init() {
		// The stored flag reads 0 only until it is first written, so initSDK runs once and later
		// creations of this activity skip it.
		if (ValueUtils.getPrefsLong("initSDK", 0)==0){
			ValueUtils.setPrefsLong("initSDK", 1);
			PhoneApplication.getInstance().initSDK();
		}

		broadcast = new MainBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
		// Only intents with this exact action reach MainBroadcast; the matching unregisterReceiver
		// is in onDestroy.
		registerReceiver(broadcast, intentFilter);

		//获取最新版本
		PublicUdp.get().getNewVersion(false, activity);
		//获取用户信息
		UserUdp.get().getUserInfo();

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		fragmentManager = getSupportFragmentManager();
		// setSelectStyle uses these fragments and fragmentManager, so this lookup must happen
		// before any tab is selected.
		f_home = (HomeFragment) fragmentManager.findFragmentById(R.id.f_home);
		f_notice = (NoticeFragment) fragmentManager.findFragmentById(R.id.f_notice);
		f_my = (MyFragment) fragmentManager.findFragmentById(R.id.f_my);

		setSelectStyle(0);
	}

	@Override
	public void initListener() {
		rl_tab_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectStyle(0);
			}
		});
		rl_tab_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectStyle(1);
			}
		});
		rl_tab_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// User info is fetched on every tap of this tab, even when it is already selected
				// and setSelectStyle changes nothing.
				UserUdp.get().getUserInfo();
				setSelectStyle(2);
			}
		});
	}

	public void setSelectStyle(int code){
		// Tapping the current tab again does nothing. A code other than 0, 1 or 2 matches no
		// branch, changes no view, but is still stored in selectTab.
		if (selectTab!=code){
			if (code==0){
				// Home and notice set the status bar white; the code 2 branch leaves its color as
				// it was.
				statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
				// commitAllowingStateLoss commits even after the activity state has been saved,
				// where commit() would throw; the tab change may then be missing after a restore.
				fragmentManager.beginTransaction()
						.show(f_home)
						.hide(f_notice)
						.hide(f_my)
						.commitAllowingStateLoss();

				setTextStyle(tv_tab_home, true);
				setTextStyle(tv_tab_notice, false);
				setTextStyle(tv_tab_my, false);

				iv_tab_home.setImageResource(R.drawable.icon_tab_home_select);
				iv_tab_notice.setImageResource(R.drawable.icon_tab_notice_normal);
				iv_tab_my.setImageResource(R.drawable.icon_tab_my_normal);
			}else if (code==1){
				statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
				fragmentManager.beginTransaction()
						.hide(f_home)
						.show(f_notice)
						.hide(f_my)
						.commitAllowingStateLoss();

				setTextStyle(tv_tab_home, false);
				setTextStyle(tv_tab_notice, true);
				setTextStyle(tv_tab_my, false);

				iv_tab_home.setImageResource(R.drawable.icon_tab_home_normal);
				iv_tab_notice.setImageResource(R.drawable.icon_tab_notice_select);
				iv_tab_my.setImageResource(R.drawable.icon_tab_my_normal);
			}else if (code==2){
				fragmentManager.beginTransaction()
						.hide(f_home)
						.hide(f_notice)
						.show(f_my)
						.commitAllowingStateLoss();

				setTextStyle(tv_tab_home, false);
				setTextStyle(tv_tab_notice, false);
				setTextStyle(tv_tab_my, true);

				iv_tab_home.setImageResource(R.drawable.icon_tab_home_normal);
				iv_tab_notice.setImageResource(R.drawable.icon_tab_notice_normal);
				iv_tab_my.setImageResource(R.drawable.icon_tab_my_select);
			}
			selectTab = code;
		}
	}

	/**
	 * 设置文本样式
	 */
	public void setTextStyle(TextView tv, boolean isSelect){
		// The unselected branch resets both color and fake bold, so the tab that was selected
		// before loses its bold.
		if (isSelect){
			tv.setTextColor(getResources().getColor(R.color.main_tab_selected_color));
			tv.getPaint().setFakeBoldText(true);
		}else{
			tv.setTextColor(getResources().getColor(R.color.main_tab_normal_color));
			tv.getPaint().setFakeBoldText(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarUtils.setStatus(activity, true, null);
		// When order_state is 1, the list is fetched again only if more than 20000 ms (20 s) have
		// passed since the stored time. If no time is stored, the default is now, so elapsed is about 0
		// and nothing is fetched.
		if (PhoneApplication.getInstance().getUserEntity().getOrder_state()==1){
			long time = ValueUtils.getPrefsLong("getCallInterpreterListTime", System.currentTimeMillis());
			long elapsed = System.currentTimeMillis() - time;
			if (elapsed>20000){
				CallUdp.get().getCallInterpreterList(1, 1);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init; the receiver keeps a reference to this activity
		// until it is removed here.
		unregisterReceiver(broadcast);
	}



	/**
	 * 通知界面更新的广播
	 */
	public class MainBroadcast extends BroadcastReceiver{


		/**
		 * The "type" extra picks the refresh: 1 re-requests home from page 1 and the user data, 2
		 * refreshes home and my, and 3 re-requests home from page 1 and then updates it. A missing
		 * extra reads as 0 and does nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type==1){//刷新页面
				if (f_home!=null){
					f_home.initRequest(1);
				}
				// User info is requested even when f_home is null.
				UserUdp.get().getUserInfo();
			}

			if (type==2){//刷新用户数据
				if (f_home!=null){
					f_home.updateData();
				}
				if (f_my!=null){
					f_my.initData();
				}
			}

			if (type==3){
				if (f_home!=null){
					f_home.initRequest(1);
				}
				if (f_home!=null){
					f_home.updateData();
				}
			}
		}
	}

}
