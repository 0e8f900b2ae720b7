/*
 * Checks runtime permissions and requests them through RxPermissions. isPermission only answers
 * whether every listed permission is held. hasPermission calls granted() at once when they are,
 * and otherwise hands the entities and their permission strings to PermissionDialog.
 * applyPermission and applyMainPermission run the system request and report the result through
 * PermissionInface, while hasPermissions is the shared check beneath the checking methods.
 */
package com.raldera.frame.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.raldera.frame.common.UIUtils;
import com.raldera.frame.permission.dialog.PermissionDialog;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.raldera.okhelpyou.R;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 权限管理
 * </pre>
 */
public class PermissionHelper {
    public static PermissionHelper helper;

    public static PermissionHelper getInstance() {
        // Creates the shared helper on the first call and reuses it afterwards.
        if (helper == null) helper = new PermissionHelper();
        return helper;
    }

    public boolean isPermission(List<PermissonEntity> perms, Activity activity) {
        // Collects each entity's perm in list order and checks them all. An empty list gives an
        // empty array, which hasPermissions reports as granted.
        String[] strings = new String[perms.size()];
        int i = 0;
        for (PermissonEntity permissonEntity : perms) {
            strings[i] = permissonEntity.getPerm();
            i++;
        }
        return hasPermissions(activity, strings);
    }

    public boolean isPermission(PermissonEntity perm, Activity activity) {
        // Wraps the single entity in a list and checks it the same way.
        List<PermissonEntity> perms = new ArrayList<>();
        perms.add(perm);
        String[] strings = new String[perms.size()];
        int i = 0;
        for (PermissonEntity permissonEntity : perms) {
            strings[i] = permissonEntity.getPerm();
            i++;
        }
        return hasPermissions(activity, strings);
    }

    public boolean hasPermission(List<PermissonEntity> perms, FragmentActivity activity, PermissionInface permissionInface) {
        // When every permission is held, calls granted() synchronously and returns true. Otherwise
        // it shows the explanation dialog and returns false, leaving the outcome to what the
        // dialog does with permissionInface.
        String[] strings = new String[perms.size()];
        int i = 0;
        for (PermissonEntity permissonEntity : perms) {
            strings[i] = permissonEntity.getPerm();
            i++;
        }

        if (hasPermissions(activity, strings)) {
            permissionInface.granted();
            return true;
        } else {
            PermissionDialog.getInstance().permissionsDialog(perms, activity, permissionInface, strings);
        }
        return false;
    }

    public boolean hasPermission(PermissonEntity perm, FragmentActivity activity, PermissionInface permissionInface) {
        // Single-entity form of the list version above, with the same granted() or dialog outcome.
        List<PermissonEntity> perms = new ArrayList<>();
        perms.add(perm);
        String[] strings = new String[perms.size()];
        int i = 0;
        for (PermissonEntity permissonEntity : perms) {
            strings[i] = permissonEntity.getPerm();
            i++;
        }

        if (hasPermissions(activity, strings)) {
            permissionInface.granted();
            return true;
        } else {
            PermissionDialog.getInstance().permissionsDialog(perms, activity, permissionInface, strings);
        }
        return false;
    }

    /**
     * Bound to the main looper, so applyPermission starts its request on the main thread whichever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 申请权限
     */
    public void applyPermission(List<PermissonEntity> perms, FragmentActivity activity, PermissionInface permissionInface, String... perms_new) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // requestEachCombined emits one Permission for all of perms_new. It is granted
                // only when every permission is granted, and otherwise its rationale flag is set
                // when any permission may still be asked for.
                new RxPermissions(activity)
                        .requestEachCombined(perms_new)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                // A full grant calls granted() and both kinds of denial call
                                // denied(). Only a denial that can no longer be prompted for also
                                // shows a toast pointing to settings.
                                if (permission.granted) {
                                    // 用户已经同意该权限
                                    Log.d("hasMainPermission", permission.name + " is granted.");
                                    permissionInface.granted();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                    permissionInface.denied();
                                    Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                                } else {
                                    // 用户拒绝了该权限，并且选中『不再询问』
                                    permissionInface.denied();
                                    Log.d("hasMainPermission", permission.name + " is denied.");
                                    UIUtils.toastById(R.string.permission_required_go_settings);
                                }
                            }
                        });
            }
        });
    }

    //检查读取手机状态权限，未授予时弹出说明框
    public void hasMainPermission(FragmentActivity activity, PermissionInface permissionInface) {
        // Only READ_PHONE_STATE is checked. When it is missing, the main permission dialog is
        // shown instead of calling granted().
        if (hasPermissions(activity, Manifest.permission.READ_PHONE_STATE)) {
            permissionInface.granted();
        } else {
            PermissionDialog.getInstance().mainPermissionsDialog(activity, permissionInface);

        }
    }

    public void applyMainPermission(FragmentActivity activity, PermissionInface permissionInface) {
        // Requests READ_PHONE_STATE without the main-thread post. Each of the three outcomes calls
        // granted(), so the caller continues whether the user allows or refuses.
        new RxPermissions(activity)
                .requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.d("hasMainPermission", permission.name + " is granted.");
                            permissionInface.granted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            permissionInface.granted();
                            Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            permissionInface.granted();
                        }
                    }
                });
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public boolean hasPermissions(@Nullable Context context, @NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("hasPermissions", "API version < M, returning true by default");
            return true;
        }

        // Null context may be passed if we have detected Low API (less than M) so getting
        // to this point with a null context should not be possible.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // Stops at the first permission that is not granted. An empty perms array skips the loop
        // and returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
