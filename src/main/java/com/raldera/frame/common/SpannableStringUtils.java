/*
 * Wraps a string in a SpannableString whose spans cover the whole text: colour, a size given in
 * dp, and optionally bold. Colour strings go through Color.parseColor, which accepts forms such as
 * "#FF0000" and throws IllegalArgumentException on unknown input. The size goes through
 * DensityUtil.dip2px, so AbsoluteSizeSpan receives a pixel value.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 颜色大小 样式
 */

public class SpannableStringUtils {

    /***
     * 获取颜色
     * @param context
     * @param color
     * @param text
     * @return
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context, String color, String text){
        SpannableString spannableString = new SpannableString(text);
        // An empty colour adds no colour span, so the text keeps the TextView's own colour.
        if (StringUtils.isNotEmpty(color)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            spannableString.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /***
     * 大小 颜色
     * @param context
     * @param size
     * @param color
     * @param text
     * @return
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context,int  size,String color, String text){
        SpannableString spannableString = new SpannableString(text);
        if (StringUtils.isNotEmpty(color)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            spannableString.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //设置字体大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context,size));
        // The span is given the pixel value from dip2px, and AbsoluteSizeSpan built with one
        // argument treats that value as pixels, not dp.
        spannableString.setSpan(absoluteSizeSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /***
     * 大小 颜色 加粗
     * @param context
     * @param size
     * @param color
     * @param text
     * @param bold
     * @return
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context,int  size,String color, String text,boolean bold){
        SpannableString spannableString = new SpannableString(text);
        //设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        // This overload parses the colour without the isNotEmpty check used in the other two, so a
        // null or empty colour throws before any span is set.
        spannableString.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体大小
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context,size));
        spannableString.setSpan(absoluteSizeSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置粗体
        if (bold) {
            // The typeface style comes from Typeface.BOLD alone, so it replaces no other style on
            // the text.
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Bold is applied over the whole text and only when bold is true.
            spannableString.setSpan(styleSpan, 0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
