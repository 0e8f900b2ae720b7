/*
 * Gathers screen helpers that need no caller context. Toasts are posted to the main thread through
 * one shared Handler and shown with the application instance. Progress dialogs are built and shown
 * in one step. The language switch saves the locale, closes the activities and starts the main
 * screen again. The two process checks ask ActivityManager afresh on each call and keep no state.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldera.okhelpyou.PhoneApplication;
import com.raldera.okhelpyou.ui.MainActivity;

import java.util.List;
import java.util.Locale;

/**
 * 提示、进度框、语言切换等界面方法
 */
public class UIUtils {

    /**
     * Bound to the main looper when the class loads, so every posted Runnable runs on the UI
     * thread whichever thread posted it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastById(int resId) {
        // Defaults to the short duration.
        toastById(resId, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). Safe to call from any thread.
     */
    public static void toastById(final int resId, final int duration) {
        // Toast needs a thread with a Looper. Posting to the main looper lets worker threads call
        // this. A call already on the main thread shows the toast one message later.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The application instance is the context, so callers pass none and no activity is
                // kept by the toast.
                Toast.makeText(PhoneApplication.getInstance(), resId, duration).show();
            }
        });
    }

    /**
     * Safe to call from any thread.
     */
    public static void toastByText(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PhoneApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static AlertDialog createProgressDialogById(Activity activity, int resId) {
        // Resolves the string with the activity, so it follows that activity's current locale.
        return createProgressDialogByText(activity, activity.getString(resId));
    }

    /**
     * Shown at once. The back key dismisses it, so callers can cancel their request in an
     * OnDismissListener; a touch outside does not.
     */
    public static AlertDialog createProgressDialogByText(Activity activity, String text) {
        // The ProgressBar is the dialog's custom view and shows below the message text.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setView(new ProgressBar(activity))
                .create();
        // Only outside touches are blocked. Cancelable stays at its default, which is why back
        // still closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void setAlertDialogText(AlertDialog dialog, String text) {
        dialog.setMessage(text);
    }

    public static void setAlertDialogText(AlertDialog dialog, int resId) {
        dialog.setMessage(dialog.getContext().getString(resId));
    }

    /**
     * Saves and applies the language, then reopens the main screen so every page shows it.
     */
    public static void changeLanguage(String language, String country) {
        PhoneApplication application = PhoneApplication.getInstance();
        MultiLanguageUtils.changeAppLanguage(application, new Locale(language, country), true);
        // Runs before the restart, so no old page stays open in the previous language.
        application.destroyActivity();
        Intent intent = new Intent(application, MainActivity.class);
        // NEW_TASK is required because this starts from the application context, not an activity.
        // CLEAR_TASK empties the task first, so MainActivity becomes its only page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    /**
     * className is the service's full class name.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on how many entries come back.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // An exact, case-sensitive match of the full class name, so a short name such as
            // "PushService" never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True unless this app's process is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This list can be null, so both null and a list without this package end in the final
        // true.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Matched by package name, which is the main process's name. Any importance
                    // other than foreground counts as background, e.g. IMPORTANCE_VISIBLE.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

}
