package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 应用内多语言：保存的语言存于SpUtil（ConstantGlobal的键）
 */
public class MultiLanguageUtils {

    /**
     * Wraps base with the saved locale, or returns it unchanged when none is saved. It runs in
     * Application.attachBaseContext, before the application instance exists, so it reads only
     * from base.
     */
    public static Context attachBaseContext(Context base) {
        Locale locale = getSavedLocale(base);
        if (locale == null) {
            return base;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    /**
     * True when the activity already shows the saved language and country.
     */
    public static boolean isSameWithSetting(Activity activity) {
        Locale saved = getSavedLocale(activity);
        Locale current = activity.getResources().getConfiguration().locale;
        return saved != null && saved.getLanguage().equals(current.getLanguage())
                && saved.getCountry().equals(current.getCountry());
    }

    /**
     * Applies locale to the context's resources and as the default locale. With persist the
     * choice is also saved, so attachBaseContext and new activities pick it up.
     */
    public static void changeAppLanguage(Context context, Locale locale, boolean persist) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Locale.setDefault(locale);
        if (persist) {
            SpUtil.putString(context, ConstantGlobal.LOCALE_LANGUAGE, locale.getLanguage());
            SpUtil.putString(context, ConstantGlobal.LOCALE_COUNTRY, locale.getCountry());
        }
    }

    private static Locale getSavedLocale(Context context) {
        String language = SpUtil.getString(context, ConstantGlobal.LOCALE_LANGUAGE);
        String country = SpUtil.getString(context, ConstantGlobal.LOCALE_COUNTRY);
        if (!StringUtils.isNotEmpty(language)) {
            return null;
        }
        return new Locale(language, country);
    }
}
