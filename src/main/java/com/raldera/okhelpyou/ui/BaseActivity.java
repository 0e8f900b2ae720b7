/*
 * Common base for the app's screens. Its setContentView override inflates the layout, binds
 * ButterKnife, looks up an optional title bar and loading area by id, records display metrics and
 * registers the screen with PhoneApplication. Subclasses then call initial() to run init,
 * initView, initData and initListener in that order. Request ids and AsyncTasks collected through
 * addHttp and putAsyncTask are cancelled in onDestroy. The loading area switches between loading,
 * failure-with-retry and hidden states, with retry calling initRequest.
 */
package com.raldera.okhelpyou.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.StatusBarUtils;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.R;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.udp.ReqUdp;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String CLASS_LABEL = "BaseActivity";
    /**
     * Ids from addHttp; clearHttpList narrows each to int before cancelling, so only values inside
     * int range reach cancel unchanged.
     */
    protected List<Long> udpList = new ArrayList<>();
    protected List<AsyncTask<String, Void, Object>> mAsyncTasks;
    /**
     * Set in setContentView, so it is null until a layout is given; requestLoading, requestFail
     * and setStatusBar pass it on.
     */
    protected FragmentActivity activity;

    public float density;

    public int widthPixels, heightPixels;

    public boolean BACK_STATE = false;

    protected View statusBarView;

    protected LinearLayout top_leftLy;
    protected ImageView top_leftButton;
    protected TextView top_leftText;

    protected RelativeLayout top_rightLy;
    protected ImageView top_rightButton;
    protected TextView top_rightText;
    protected TextView top_rightText_tip;

    protected RelativeLayout rl_top;
    protected TextView top_content;
    protected LinearLayout ll_head_top;

    protected LinearLayout ll_load;

    /**
     * Paging defaults for subclasses' requests, e.g. page 1 with twenty rows per page.
     */
    public int current = 1;
    public int rowCount = 20;

    /**
     * Subclasses set this to false before onResume to keep setStatusBar from styling
     * statusBarView.
     */
    public boolean isStatusBar = true;

    public BaseActivity(){
        mAsyncTasks = new ArrayList<>();
    }

    @Override
    public void setContentView(int resource){
        // The layout must be set before ButterKnife.bind and findViewById, otherwise every view
        // lookup would find nothing.
        super.setContentView(resource);
        activity = this;
        ButterKnife.bind(this);

        // All views below are optional: a layout without an id leaves its field null. Only
        // top_leftLy, top_rightLy and ll_load are null-checked here, while setTitle and the
        // request methods assume their view exists.
        statusBarView = findViewById(R.id.statusBarView);
        rl_top=(RelativeLayout)findViewById(R.id.rl_top);

        top_leftLy=(LinearLayout)findViewById(R.id.top_leftLy);
        top_rightLy=(RelativeLayout)findViewById(R.id.top_rightLy);
        top_leftButton=(ImageView)findViewById(R.id.top_leftButton);
        top_leftText=(TextView)findViewById(R.id.top_leftText);
        top_rightButton=(ImageView)findViewById(R.id.top_rightButton);
        top_rightText=(TextView)findViewById(R.id.top_rightText);
        top_content=(TextView)findViewById(R.id.top_content);
        ll_head_top=(LinearLayout)findViewById(R.id.ll_head_top);
        top_rightText_tip=(TextView)findViewById(R.id.top_rightText_tip);
        ll_load=(LinearLayout)findViewById(R.id.ll_load);
        if (top_leftLy != null){
            top_leftLy.setOnClickListener(this);
        }
        if (top_rightLy != null){
            top_rightLy.setOnClickListener(this);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density  = dm.density;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        // The loading area starts visible and stays so until requestSuccess hides it.
        if (ll_load != null){
            ll_load.setVisibility(View.VISIBLE);
        }

        PhoneApplication.getInstance().addActivity(activity);
    }

    /**
     * Not called by setContentView; a subclass calls it after setting its layout so the hooks can
     * use the bound views.
     */
    public void initial(){

        init();
        initView();
        initData();
        initListener();
    }

    public void init(){}

    protected void setStatusBar(){
        if (isStatusBar)
            StatusBarUtils.setStatus(activity,true,statusBarView);
    }

    public void initView(){}

    public void initListener(){}

    public void initData(){}

    public void initRequest(){}

    //修改字体大小
    public void changeTextSize(Activity mActivity,int n){
        // n is used directly as the font scale, so 1 is normal and 2 doubles text; with a density
        // of 3, n = 2 gives scaledDensity 6. Metrics come from mActivity's display but are applied
        // to this activity's base resources.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = n;
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = metrics.density * configuration.fontScale;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onClick(View view) {
        // Only the two title-bar containers are registered with this listener, so any other id
        // does nothing.
        int i = view.getId();
        if (i == R.id.top_leftLy) {
            leftClick();
        } else if (i == R.id.top_rightLy) {
            rightClick();
        }
    }

    public void leftClick() {
        // Back presses also route here through onBackPressed, so overriding leftClick changes
        // both.
        finish();
    }

    protected void rightClick() {
    }

    public void setTitle(String mTitle){
        top_content.setText(mTitle);
    }

    public void setTitle(int mResId){
        top_content.setText(mResId);
    }

    public void addHttp(long udp){
        udpList.add(udp);
    }

    public void clearHttpList(){
        // Each id is cancelled, then the list is cleared so a later call does not cancel the same
        // ids again.
        for (Long udp:udpList){
            ReqUdp.getReqClient().cancel((int) udp.longValue());
        }
        udpList.clear();
    }

    public void putAsyncTask(AsyncTask<String, Void, Object> mAsyncTask){
        mAsyncTasks.add(mAsyncTask);
    }

    public void clearAsyncTask(){
        for(AsyncTask<String, Void, Object> a: mAsyncTasks){
            if(a != null){
                // Null entries and already-cancelled tasks are skipped; cancel(true) may interrupt
                // a running task's thread.
                if(!a.isCancelled()){
                    a.cancel(true);
                }
            }
        }
        mAsyncTasks.clear();
    }

    public void requestSuccess(){
        // Hides the area without removing its child view.
        ll_load.setVisibility(View.GONE);
    }

    public void requestLoading(){
        // Replaces the content but leaves visibility as it is, so the loading view shows only
        // while ll_load is still visible.
        ll_load.removeAllViews();
        ll_load.addView( RecyclerUtils.getLoading_view(activity));
    }

    public void requestFail(String error_Message){
        ll_load.removeAllViews();
        // The failure view's retry calls initRequest, which subclasses override to resend their
        // requests.
        ll_load.addView( RecyclerUtils.getFailload_view(error_Message, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
            @Override
            public void retry() {
                initRequest();
            }
        }));
        ll_load.setVisibility(View.VISIBLE);
    }


    public void Log(String msg){
        // Logged at error level under the subclass's simple name, so the lifecycle traces below
        // are tagged per screen.
        Log.e(getClass().getSimpleName(), msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log("onResume");
        setStatusBar();
        // Each resumed screen becomes PhoneApplication's current activity.
        PhoneApplication.getInstance().activity = activity;
    }
    @Override
    protected void onPause() {
        Log("onPause");
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        Log("onDestroy");
        // Pending tasks and requests are cancelled before the activity is torn down.
        clearAsyncTask();
        clearHttpList();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        leftClick();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
