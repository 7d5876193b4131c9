package com.reyun.tracking.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

// Stand-in for the Reyun tracking SDK: it sends nothing, and logs each call with its arguments.
public class Tracking {

    private static void log(String call, Object... args) {
        Log.i("Tracking", call + " " + TextUtils.join(",", args));
    }

    /**
     * Ignores the context, which the real SDK uses to start.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        log("init", appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("register", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("login", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        log("payment", transactionId, paymentType, currencyType, amount);
    }

    public static void setEvent(String eventName) {
        log("event", eventName);
    }

    public static void setAdShow(String adPlatform, String adId) {
        log("adShow", adPlatform, adId);
    }

    public static void setAdClick(String adPlatform, String adId) {
        log("adClick", adPlatform, adId);
    }

    public static void exitSdk() {
        log("exitSdk");
    }
}
