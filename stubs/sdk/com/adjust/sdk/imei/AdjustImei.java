package com.adjust.sdk.imei;

import android.util.Log;

// Stand-in for Adjust's IMEI plugin: it only notes that reading was asked for.
public class AdjustImei {

    public static void readImei() {
        Log.i("AdjustImei", "readImei asked");
    }
}
