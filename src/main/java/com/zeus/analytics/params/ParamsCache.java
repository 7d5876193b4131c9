/*
 * Holds the analytics parameter map that ParamsStore returns for a fixed key. loadParams must run
 * first, or getParams returns null; once loaded, each getParams call returns a new AnalyticsParams
 * built from the same map.
 */
package com.zeus.analytics.params;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.common.store.ParamsStore;

import java.util.Map;

public class ParamsCache {

    private static Map<String, String> params;

    public static AnalyticsParams getParams() {
        if (params != null) {
            return new AnalyticsParams(params);
        }
        return null;
    }

    public static void loadParams(Context context) {
        params = ParamsStore.readParams(context, "zeus_umeng_analytics_params");
    }
}
