/*
 * Builds PermissonEntity descriptions for permission groups, each with an icon, a title and a
 * content resource for display, plus the manifest permission string to check. Every call returns
 * new objects. In a list, only the first entry carries display data and later entries carry just a
 * permission, so they are checked and requested together with the first while PermissionAdapter
 * hides their rows.
 */
package com.raldera.frame.permission;

import android.Manifest;
import android.os.Build;

import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.okhelpyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 基本对象权限列表
 * </pre>
 */
public class PermissionConstants {
    public static List<PermissonEntity> getFileInfo() {
        // Storage access is described as a group: write external storage first, then read external
        // storage.
        List<PermissonEntity> list = new ArrayList<>();
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_storage_jurisdiction;
        info.title = R.string.permission_file_title;
        info.content = R.string.permission_file_content;
        info.perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        list.add(info);
        info = new PermissonEntity();
        // This second entry has only perm set.
        info.perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        list.add(info);
        return list;
    }

    public static PermissonEntity getCameraInfo() {
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_camera;
        info.title = R.string.permission_camera_title;
        info.content = R.string.permission_camera_content;
        info.perm = Manifest.permission.CAMERA;
        return info;
    }

    public static List<PermissonEntity> getLocationInfo() {
        // Same as getLocationInfo(false), so background location is not included.
        return getLocationInfo(false);
    }

    public static List<PermissonEntity> getLocationInfo(boolean hasBack) {
        // Fine and coarse location are always listed. Foreground service is added on API 28 (P)
        // and above. Background location is added only when hasBack is true and the API is 29 (Q)
        // or above, so hasBack true gives four entries on API 29 and two on API 27.
        List<PermissonEntity> list = new ArrayList<>();
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_position;
        info.title = R.string.permission_location_title;
        info.content = R.string.permission_location_content;
        info.perm = Manifest.permission.ACCESS_FINE_LOCATION;
        list.add(info);
        info = new PermissonEntity();
        info.perm = Manifest.permission.ACCESS_COARSE_LOCATION;
        list.add(info);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info = new PermissonEntity();
            info.perm = Manifest.permission.FOREGROUND_SERVICE;
            list.add(info);
        }

        if (hasBack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            info = new PermissonEntity();
            info.perm = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
            list.add(info);
        }
        return list;
    }

    public static PermissonEntity getReadContactsInfo() {
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_read_contacts;
        info.title = R.string.permission_read_contacts_title;
        info.content = R.string.permission_read_contacts_content;
        info.perm = Manifest.permission.READ_CONTACTS;
        return info;
    }

    public static PermissonEntity getEditContactsInfo() {
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_edit_contacts;
        info.title = R.string.permission_edit_contacts_title;
        info.content = R.string.permission_edit_contacts_content;
        info.perm = Manifest.permission.WRITE_CONTACTS;
        return info;
    }

    public static PermissonEntity getSoundRecordInfo() {
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_sound_recording;
        info.title = R.string.permission_recording_title;
        info.content = R.string.permission_recording_content;
        info.perm = Manifest.permission.RECORD_AUDIO;
        return info;
    }

    public static PermissonEntity getSuspensionInfo() {
        // Sets an icon and text but no perm, so this entry describes a prompt without naming a
        // manifest permission to check.
        PermissonEntity info = new PermissonEntity();
        info.img = R.drawable.icon_per_suspension;
        info.title = R.string.get_frame_permission;
        info.content = R.string.permission_rame_content;
        return info;
    }
}
