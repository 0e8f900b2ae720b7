package com.raldera.frame.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.raldera.frame.common.StringUtils;

/**
 * 跳转到系统的权限管理页面
 */
public class PermissionUtil {

    /**
     * MIUI opens its own permission editor for this app; other systems, or a MIUI without that
     * page, open the app details settings.
     */
    public static void tryJumpToPermissonPage(Activity activity) {
        if (StringUtils.isNotEmpty(SystemProperties.get("ro.miui.ui.version.name"))) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
