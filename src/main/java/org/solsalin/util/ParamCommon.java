package org.solsalin.util;

import com.google.gson.Gson;

public class ParamCommon {
    private static ParamCommon paramCommon;
    private final Gson gson = new Gson();

    public static ParamCommon getInstance() {
        if (paramCommon == null) {
            paramCommon = new ParamCommon();
        }
        return paramCommon;
    }

    /**
     * The parameters as one JSON object: numbers stay numbers, strings stay strings.
     */
    public String getParamstojson(RequestParams params) {
        return gson.toJson(params.params);
    }
}
