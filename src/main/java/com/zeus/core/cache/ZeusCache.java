/*
 * Singleton string store backed by the "zeus_cache" SharedPreferences file. The file is opened
 * anew from ZeusSDK's context on every call, so ZeusSDK.init must run before any read or write.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;

public class ZeusCache {

    public static final String PREFS_NAME = "zeus_cache";
    private static final ZeusCache INSTANCE = new ZeusCache();

    public static ZeusCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // null when the key was never saved.
        return getPreferences().getString(key, null);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but the in-memory value is seen by the very next
        // getString.
        getPreferences().edit().putString(key, value).apply();
    }
}
