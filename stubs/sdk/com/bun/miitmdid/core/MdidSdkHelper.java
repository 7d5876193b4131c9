package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

// Stand-in for the MSA MDID SDK: it answers as a supporting device would, with an OAID it makes.
public class MdidSdkHelper {

    private static final String OAID = UUID.randomUUID().toString();

    /**
     * Returns nothing, unlike the real InitSdk, which returns an int result code.
     */
    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, () -> OAID);
    }
}
