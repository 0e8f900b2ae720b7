/*
 * Stores strings in one private SharedPreferences file that each call opens by name.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 语言设置的存储（键见ConstantGlobal）
 */
public class SpUtil {

    private static final String SP_NAME = "okhelpyou_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "".
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes in the background, but getString in this process sees the new value at
        // once.
        getSp(context).edit().putString(key, value).apply();
    }
}
