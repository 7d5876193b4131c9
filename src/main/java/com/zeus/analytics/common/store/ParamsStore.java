/*
 * Reads back a JSON object of string pairs from the preferences file that ZeusCache writes,
 * parsing it with fastjson.
 */
package com.zeus.analytics.common.store;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zeus.core.cache.ZeusCache;

import java.util.Map;

public class ParamsStore {

    // The JSON object that ZeusCache saved under the key; null when nothing is stored.
    public static Map<String, String> readParams(Context context, String key) {
        // Opens the same prefs file as ZeusCache, so a value stored with ZeusCache.saveString is
        // visible here under the same key.
        String json = context.getSharedPreferences(ZeusCache.PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
        // The anonymous TypeReference keeps the Map<String, String> type at runtime, so fastjson
        // builds a map of strings.
        return json != null ? JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        }) : null;
    }
}
