/*
 * Reads Android system properties by reflection on android.os.SystemProperties.get(String), which
 * is looked up once when the class loads. If the class or method cannot be found, or a call fails,
 * both get methods fall back instead of throwing. get(key) then returns an empty string and
 * get(key, defaultValue) returns the default; values that are read are trimmed.
 */
package com.raldera.frame.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * Null when the lookup failed, which both get methods check before invoking.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    private static Class<?> getClass(String classPath) {
        try {
            Class<?> cls = Class.forName(classPath);
            if (cls == null)
                throw new ClassNotFoundException();
            return cls;
        } catch (ClassNotFoundException e) {
            try {
                // Falls back to the system class loader when Class.forName fails, and returns null
                // if that also fails.
                return ClassLoader.getSystemClassLoader().loadClass(classPath);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static Method getMethod(Class<?> cls) {
        if (cls == null) return null;
        try {
            // The looked-up method is static, which lets the get methods invoke it with a null
            // receiver.
            return cls.getMethod("get", String.class);
        } catch (Exception ignore) {
        }
        return null;
    }
    @NonNull
    public static String get(String key) {
        if (getStringProperty != null) {
            try {
                Object result = getStringProperty.invoke(null, key);
                // A null result becomes an empty string; any other result has its surrounding
                // whitespace trimmed.
                return result == null ? "" : trimToEmpty(result.toString());
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    @Nullable
    public static String get(String key, String defaultValue) {
        if (getStringProperty != null) {
            try {
                Object result = getStringProperty.invoke(null, key);
                // A missing or blank value becomes null and is replaced by defaultValue; for
                // example, "  " trims to empty and returns the default.
                return defaultString(trimToNull((String) result), defaultValue);
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    @Nullable
    private static String trimToNull(@Nullable String string) {
        String t = trim(string);
        return TextUtils.isEmpty(t) ? null : t;
    }

    @NonNull
    private static String trimToEmpty(@Nullable final String str) {
        return str == null ? "" : str.trim();
    }

    @Nullable
    private static String trim(@Nullable String string) {
        return string == null ? null : string.trim();
    }

    @Nullable
    private static String defaultString(@Nullable String str, @Nullable String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
