package com.raldera.frame.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框的输入限制
 */
public class TextChangedUtils {

    /**
     * A typed space is refused; a text set whole, such as a prefilled value, keeps its spaces.
     * Filters already set (e.g. maxLength) are kept.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (end - start == 1 && source.charAt(start) == ' ') {
                    return "";
                }
                return null;
            }
        });
    }

    /**
     * Money input: digits with at most one dot and two decimals, e.g. "12.50". Input that would
     * break this is refused.
     */
    public static void editTextPrice(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.matches("^\\d*(\\.\\d{0,2})?$")) {
                    return null;
                }
                return dest.subSequence(dstart, dend);
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
