package com.adjust.sdk.oaid;

import android.util.Log;

// Stand-in for Adjust's OAID plugin: it only notes that reading was asked for.
public class AdjustOaid {

    public static void readOaid() {
        Log.i("AdjustOaid", "readOaid asked");
    }
}
