/*
 * Callback that receives each attribution result the Adjust plugin reports.
 */
package com.zeus.analytics.adjust.api.plugin;

import com.zeus.analytics.adjust.api.entity.AttributionInfo;

public interface OnAttributionListener {

    void onAttribution(AttributionInfo attributionInfo);
}
