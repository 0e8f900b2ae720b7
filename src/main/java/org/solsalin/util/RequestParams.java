package org.solsalin.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were added.
 */
public class RequestParams {
    final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void addQueryStringParameter(String key, Object value) {
        params.put(key, value);
    }
}
