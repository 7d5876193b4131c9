/*
 * Defines what a Reyun analytics plugin must provide. It starts with init, taking a Context and
 * parameters, then reports registration, login, purchases, custom events, and ad shows and clicks.
 * The tests call destroy last, after all other calls.
 */
package com.zeus.analytics.reyun.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.entity.AnalyticsParams;

public abstract class ReyunAnalyticsAdapter {

    public abstract AnalyticsChannel getAnalyticsChannel();

    public abstract void init(Context context, AnalyticsParams params);

    public abstract void onRegister(String userId);

    public abstract void onLogin(String userId);

    /**
     * money is a float amount in the named currency; the tests pass 6.0f with "CNY", which the
     * Reyun stub logs as 6.0.
     */
    public abstract void onPurchase(String orderId, String payPlat, String currency, float money);

    public abstract void event(String eventId);

    public abstract void onAdShow(String adPlatform, String adId);

    public abstract void onAdClick(String adPlatform, String adId);

    public abstract void destroy();
}
