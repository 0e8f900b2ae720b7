/*
 * Sets one shared bold default typeface, used for numbers, on every TextView it is given.
 */
package com.raldera.frame.common;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 数字字体
 */
public class FontCache {

    private static final Typeface NUMBER_FONT = Typeface.DEFAULT_BOLD;

    public static void setTextFont(TextView... views) {
        for (TextView view : views) {
            view.setTypeface(NUMBER_FONT);
        }
    }
}
