/*
 * Lets script in a web page close the host activity, ask the app to refresh user data through a
 * broadcast, or open a native screen chosen from three strings. Only the Activity passed to the
 * constructor is used by these methods; the WebActivity reference is stored but not read here.
 */
package com.raldera.okhelpyou.ui.web.javascript;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.raldera.frame.common.SubPage;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.db.model.JumpEntity;
import com.raldera.okhelpyou.ui.web.WebActivity;

import timber.log.Timber;

/**
 * js交互
 */
public class JavaScriptLocalObj {

    Activity activity;
    WebActivity webActivity;
    public JavaScriptLocalObj(Activity activity, WebActivity webActivity) {
        this.activity = activity;
        this.webActivity = webActivity;
    }

    //     JS可调用Java方法,需增加注释@JavascriptInterface - API17以上该方法才能执行
    @JavascriptInterface
    public void pageFinish() {
        Timber.e("pageFinish");
        activity.finish();
    }

    @JavascriptInterface
    public void updateUserInfo() {
        //发送广播刷新
        Intent intent = new Intent();
        intent.setAction("com.raldera.okhelpyou.ui.MainActivity.MainBroadcast");
        intent.putExtra("type", 2);
        PhoneApplication.getInstance().sendBroadcast(intent);
    }


    //跳转指定原生界面
    @JavascriptInterface
    public void jumpAppPage(String page,String key1,String key2){
        JumpEntity item = new JumpEntity();
        item.page = page;
        item.key1 = key1;
        item.key2 = key2;
        // SubPage turns page, key1 and key2 into an Intent, and this method starts it from the
        // held activity without checking the result.
        Intent intent = SubPage.jumpAppPage(activity,item);
        activity.startActivity(intent);
    }


}
