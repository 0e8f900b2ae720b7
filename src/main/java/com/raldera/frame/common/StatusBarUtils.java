/*
 * Configures the status and navigation bars through ImmersionBar's builder, for an activity or for
 * a dialog within it. Each setter returns silently when activity is null and finishes its chain
 * with init(), which applies the settings. Every setter hands statusBarView to the library through
 * statusBarView(). A setter that takes a dialog should be paired with destroy for the same
 * activity and dialog.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.raldera.okhelpyou.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/***
 * 设置状态/导航栏颜色
 */
public class StatusBarUtils {

    /**
     * The two branches differ only in navigationBarColor. With dark icons the navigation bar is
     * set to white; with light icons its colour is left to the library default.
     */
    public static void setStatus(Activity activity, boolean isDarkFont, boolean isDarkNavBarIcon, View statusBarView) {
        if (activity != null) {
            if(isDarkNavBarIcon) {
                ImmersionBar.with(activity).statusBarView(statusBarView)
                        .navigationBarColor(R.color.white)
                        .navigationBarDarkIcon(isDarkNavBarIcon) // 导航栏图标是否为深色
                        .statusBarDarkFont(isDarkFont)
                        .keyboardEnable(true)//解决输入框弹出键盘遮盖问题
                        .fullScreen(false)
                        .init();
            } else {
                ImmersionBar.with(activity).statusBarView(statusBarView)
                        .navigationBarDarkIcon(isDarkNavBarIcon) // 导航栏图标是否为深色
                        .statusBarDarkFont(isDarkFont)
                        .keyboardEnable(true)//解决输入框弹出键盘遮盖问题
                        .fullScreen(false)
                        .init();
            }
        }
    }

    /**
     * One flag drives both the status bar text and the navigation bar icons.
     */
    public static void setStatus(Activity activity, boolean isDark, View statusBarView) {
        setStatus(activity, isDark, isDark, statusBarView);
    }

    /**
     * ImmersionBar's navigationBarColor takes a colour resource id, so bgColor must be something
     * like R.color.white and not an ARGB value. Unlike the other activity setters, this one does
     * not call fullScreen.
     */
    public static void setStatus(Activity activity, boolean isDarkFont, boolean isDarkNavBarIcon, int bgColor, View statusBarView) {
        if (activity != null) {
            ImmersionBar.with(activity).navigationBarColor(bgColor)
                    .statusBarView(statusBarView)                                    //解决状态栏和布局重叠问题
                    .navigationBarDarkIcon(isDarkNavBarIcon) // 导航栏图标是否为深色
                    .statusBarDarkFont(isDarkFont)
                    .keyboardEnable(true)//解决输入框弹出键盘遮盖问题
                    .init();
        }
    }

    /**
     * Here the status bar text colour follows the icon flag, and keyboardEnable is not set.
     */
    public static void setStatus(Activity activity, Dialog dialog, boolean isDarkNavBarIcon, View statusBarView) {
        if (activity != null) {
            ImmersionBar.with(activity, dialog).statusBarView(statusBarView)                                    //解决状态栏和布局重叠问题
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(isDarkNavBarIcon) // 导航栏图标是否为深色
                    .statusBarDarkFont(isDarkNavBarIcon)
                    .init();
        }
    }

    /**
     * This releases what ImmersionBar.with(activity, dialog) set up, so it must be called with the
     * same activity and dialog pair.
     */
    public static void destroy(Activity activity, Dialog dialog) {
        if (activity != null) {
            ImmersionBar.destroy(activity, dialog);
        }
    }

    /**
     * barHide picks which bars hideBar hides. The navigation bar icons are always dark here,
     * whatever isDarkFont is.
     */
    public static void setStatus(Activity activity, boolean isDarkFont, View statusBarView, BarHide barHide) {
        if (activity != null) {
            ImmersionBar.with(activity).statusBarView(statusBarView)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true) // 导航栏图标为深色
                    .statusBarDarkFont(isDarkFont)
                    .keyboardEnable(true)//解决输入框弹出键盘遮盖问题
                    .hideBar(barHide)
                    .init();
        }
    }
}
