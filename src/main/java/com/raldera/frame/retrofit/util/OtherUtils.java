package com.raldera.frame.retrofit.util;

import android.content.Context;

public class OtherUtils {

    /**
     * The system's HTTP agent, the base of the request user agent. Callers pass no context.
     */
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent", "Dalvik");
    }
}
