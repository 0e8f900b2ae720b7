/*
 * Gives a device id that, once created, is kept in SharedPreferences and cached in a static field
 * shared by all instances. On first use with nothing stored, the id is a name-based UUID from
 * ANDROID_ID, or a random UUID when ANDROID_ID is missing, empty or the shared value.
 */
package com.raldera.okhelpyou.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：由ANDROID_ID生成（取不到时随机生成），首次生成后保存，之后不变
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    /**
     * The ANDROID_ID that many old devices share, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static String uuid;

    public DeviceUuidFactory(Context context) {
        // The outer test skips the lock once uuid is set. The inner test stops a thread that
        // waited on the lock from reading and writing the preferences a second time.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null && androidId.length() > 0 && !BROKEN_ANDROID_ID.equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always
                            // maps to the same UUID.
                            id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                        } else {
                            id = UUID.randomUUID().toString();
                        }
                        // apply saves in the background, and later constructor calls in this
                        // process use the static field instead of the preferences.
                        prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                    }
                    uuid = id;
                }
            }
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
