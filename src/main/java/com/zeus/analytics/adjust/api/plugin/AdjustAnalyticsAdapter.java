/*
 * Defines what an Adjust analytics plugin must provide: its channel, an init with a Context and
 * parameters, attribution results, and plain or parameterised events. Attribution is either pushed
 * to a listener or read on demand. The tests always call init before anything else, and
 * getAttribution gives null until Adjust has reported an attribution.
 */
package com.zeus.analytics.adjust.api.plugin;

import android.content.Context;

import com.zeus.analytics.adjust.api.entity.AttributionInfo;
import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.entity.AnalyticsParams;

import java.util.Map;

public abstract class AdjustAnalyticsAdapter {

    public abstract AnalyticsChannel getAnalyticsChannel();

    public abstract void init(Context context, AnalyticsParams params);

    public abstract void setOnAttributionListener(OnAttributionListener listener);

    public abstract AttributionInfo getAttribution();

    public abstract void event(String eventId);

    public abstract void event(String eventId, Map<String, String> map);
}
