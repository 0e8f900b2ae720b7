package com.raldera.frame.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * millis is in milliseconds, e.g. longToString("yyyy.MM.dd HH:mm", t).
     */
    public static String longToString(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
