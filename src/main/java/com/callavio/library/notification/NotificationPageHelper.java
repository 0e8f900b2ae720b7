/*
 * Opens this app's notification settings page from API 26 on, falling back to the app details page
 * when that page cannot be started or the API is older.
 */
package com.callavio.library.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page of this app's notification settings, or its app details page where that
 * page is missing.
 */
public class NotificationPageHelper {

    public static void open(Activity activity) {
        String packageName = activity.getPackageName();
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Below API 26 only the details intent built above is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // With no activity for the notification page, control falls through to the details
                // page.
                e.printStackTrace();
            }
        }
        activity.startActivity(details);
    }
}
