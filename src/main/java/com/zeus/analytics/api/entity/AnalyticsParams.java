/*
 * String lookup over the given map, which is kept as is rather than copied. An absent key gives
 * null, and a null map throws on the first read.
 */
package com.zeus.analytics.api.entity;

import java.util.Map;

public class AnalyticsParams {

    private final Map<String, String> mParams;

    public AnalyticsParams(Map<String, String> params) {
        mParams = params;
    }

    public String getString(String key) {
        return mParams.get(key);
    }
}
