/*
 * Builds SpannableStrings for TextViews: a link that opens WebActivity with the given url, a phone
 * number that opens the dialer, and text sized and coloured through spans. Each span covers the
 * whole text with SPAN_INCLUSIVE_EXCLUSIVE, so text inserted at the start takes the style and text
 * appended at the end does not.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.raldera.okhelpyou.R;
import com.raldera.okhelpyou.ui.web.WebActivity;

public class ClickableSpanUtils {

    /**
     * The context is kept by the span and used only when tapped; courseName must not be null
     * because its length sets the span end.
     */
    public static SpannableString getCourseSpannable(final Context context, String courseName, final String url) {
        SpannableString sstr = new SpannableString(courseName);
        sstr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Set after super.updateDrawState, so the colour resource overrides the default
                // link colour.
                ds.setColor(context.getResources().getColor(R.color.text_link_color));
                ds.setUnderlineText(true);
            }
        }, 0, courseName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sstr;
    }

    /**
     * A null or empty number returns an empty SpannableString with no span.
     */
    public static SpannableString getCourseSpannableTel(final Context context, final String tel) {
        if (StringUtils.isNotEmpty(tel)) {
            SpannableString sstr = new SpannableString(tel);
            sstr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but
                    // does not place the call.
                    intent.setData(Uri.parse("tel:" + tel));
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(context.getResources().getColor(R.color.text_green_color));
                    ds.setUnderlineText(false);
                }
            }, 0, tel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return sstr;
        } else {
            return new SpannableString("");
        }
    }

    /**
     * The colour goes through Color.parseColor, so a string such as "#FF0000" works and an unknown
     * one throws IllegalArgumentException; size is in dp and is turned into pixels by
     * DensityUtil.dip2px, since AbsoluteSizeSpan(int) takes pixels.
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context,int size,String color,String info) {
        SpannableString mn_spannableString = new SpannableString(info);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
        mn_spannableString.setSpan(foregroundColorSpan, 0, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mn_spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, size)), 0, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  mn_spannableString;
    }

    /**
     * Same sizing as the overload above but keeps the TextView's own colour.
     */
    public static SpannableString getSpannableStringBySizeAndColor(Context context,int size,String info) {
        SpannableString mn_spannableString = new SpannableString(info);
        mn_spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, size)), 0, info.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return  mn_spannableString;
    }
}
