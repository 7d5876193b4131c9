/*
 * Starts the MSA ID SDK with an OaidListener and exposes the OAID held in a shared static field.
 * The value is null until something is stored there.
 */
package com.zeus.core.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

public final class MdidHelper {

    static final String TAG = MdidHelper.class.getName();
    /**
     * volatile, so a value written on the SDK's callback thread is seen by getOaid on any thread.
     */
    static volatile String oaid;

    public static void init(Context context) {
        MdidSdkHelper.InitSdk(context, true, new OaidListener());
    }

    public static String getOaid() {
        return oaid;
    }
}
