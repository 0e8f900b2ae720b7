/*
 * Sends the user to notification settings. It also asks them to enable notifications at most once
 * every three days, unless they chose not to be asked again. The last prompt time and the opt-out
 * flag are kept in preferences through ValueUtils, and one shared instance is reached through get.
 */
package com.raldera.frame.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.okhelpyou.R;
import com.callavio.library.notification.NotificationPageHelper;

public class NotificationsUtils {
    public static NotificationsUtils utils;
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static NotificationsUtils get() {
        // Creates the shared instance on the first call and returns that same instance afterwards.
        if (utils == null) utils = new NotificationsUtils();
        return utils;
    }

    /**
     * 检查通知是否开启 并跳转
     */
    public void isNotification(final Activity activity) {
        // When notifications are off, opens this app's system details screen; when they are on,
        // opens the page NotificationPageHelper provides.
        NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
        boolean isOpened = notification.areNotificationsEnabled();
        if (!isOpened) {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //直接跳转到应用详情设置的代码：
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The data uri has the form package:<package name>, which selects this app's own
            // details page.
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        } else {
            NotificationPageHelper.open(activity);
        }

    }

    /**
     * 判断通知是否开启，未开启时每三天最多提示一次
     */
    public void isNotificationOpen(final Activity activity) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(activity);
        boolean isOpened = notification.areNotificationsEnabled();
        // Prompts only when notifications are off and the isNotificationOpen flag is still 0. The
        // no-tip button sets the flag to 1, which ends prompting for good.
        if (!isOpened && ValueUtils.getPrefsLong("isNotificationOpen", 0) == 0) {
            long isNotificationOpenTime = ValueUtils.getPrefsLong("isNotificationOpenTime", 0);
            // 3*24*60*60*1000 is 259,200,000 ms, which is three days and fits in an int. A stored
            // time of 0 lets the first check pass.
            if (System.currentTimeMillis() - isNotificationOpenTime > 3 * 24 * 60 * 60 * 1000) {
                // The time is saved before the dialog shows, so the three-day wait starts even if
                // the user just dismisses it.
                ValueUtils.setPrefsLong("isNotificationOpenTime", System.currentTimeMillis());
                DialogUtils.createConfirm(activity, R.string.tip, R.string.notification_open_info,
                        R.string.no_tip, R.string.setting, new DialogOnClickListener() {
                            @Override
                            public void cancel() {
                                ValueUtils.setPrefsLong("isNotificationOpen", 1);
                            }

                            @Override
                            public void sure() {
                                NotificationPageHelper.open(activity);
                            }
                        });
            }
        }

    }
}
