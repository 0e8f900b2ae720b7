/*
 * Reads and writes simple values in one private SharedPreferences file. The file is looked up
 * through the application singleton on every call, so no Context is passed and nothing is cached
 * here.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldera.okhelpyou.PhoneApplication;

/**
 * 本地键值存储，保存在应用的SharedPreferences中，不需要传Context
 */
public class ValueUtils {

    /**
     * Every method reads this one file, so keys share a single namespace.
     */
    private static final String PREFS_NAME = "okhelpyou_values";

    private static SharedPreferences getPrefs() {
        // The platform caches the instance per name, so looking it up on every call returns the
        // same object.
        return PhoneApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getPrefsLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void setPrefsLong(String key, long value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        getPrefs().edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives "".
     */
    public static String getPrefsString(String key) {
        return getPrefsString(key, "");
    }

    public static String getPrefsString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * 当前登录用户id，未登录为0
     */
    public static long getUid() {
        // The same "uid" key that setPrefsLong writes, so no stored value reads as 0.
        return getPrefsLong("uid", 0);
    }
}
