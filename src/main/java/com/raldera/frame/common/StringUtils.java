package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldera.frame.permission.SystemProperties;
import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.ui.login.LoginActivity;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 字符串、键盘、网络、登录状态等常用方法
 */
public class StringUtils {

    /**
     * Mainland China mobiles (11 digits from 13 to 19) and Thai mobiles (06/08/09 and 8 more
     * digits, the leading 0 optional).
     */
    private static final String PHONE_REGEX = "^1[3-9]\\d{9}$|^0?[689]\\d{8}$";

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 金额保留两位小数，例如 12.5 得到 "12.50"。这也是发给服务器的金额格式
     */
    public static String getPrice(double price) {
        return String.format(Locale.ENGLISH, "%.2f", price);
    }

    public static boolean isPhoneNumber(String phone) {
        return isNotEmpty(phone) && phone.matches(PHONE_REGEX);
    }

    public static void hideSystemKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSystemKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSystemKeyBoard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }

    /**
     * Parses json into the given type, e.g. new TypeToken&lt;HttpResult&lt;UserEntity&gt;&gt;(){}.getType().
     */
    public static <T> T fromJsonToJava(String json, Type type) {
        return buildGson().fromJson(json, type);
    }

    /**
     * Compares dotted version names part by part as numbers: "1.10.0" is newer than "1.9". A
     * result above 0 means version1 is newer. A missing part counts as 0.
     */
    public static int compareVersion(String version1, String version2) {
        String[] v1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] v2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        int length = Math.max(v1.length, v2.length);
        for (int i = 0; i < length; i++) {
            int n1 = i < v1.length ? versionPart(v1[i]) : 0;
            int n2 = i < v2.length ? versionPart(v2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The leading digits of one part, e.g. "3-beta" gives 3; no digits give 0.
     */
    private static int versionPart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True while a phone call rings or is in progress. Without READ_PHONE_STATE (required from API
     * 31) the state cannot be read and the phone counts as free.
     */
    public static boolean phoneIsInUse(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static String getSystemProperty(String key) {
        return SystemProperties.get(key);
    }

    /**
     * True when a user is stored and its id is saved as "uid". Otherwise the login screen is started and false is returned.
     */
    public static boolean isLogin(Activity activity) {
        if (PhoneApplication.getInstance().getUserEntity() != null && ValueUtils.getUid() > 0) {
            return true;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /**
     * Must equal the authorities of the FileProvider in the manifest.
     */
    public static String getFileProviderAuthority() {
        return PhoneApplication.getInstance().getPackageName() + ".fileprovider";
    }
}
