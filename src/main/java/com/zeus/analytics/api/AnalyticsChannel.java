/*
 * Names the analytics backends that a plugin can report through getAnalyticsChannel.
 */
package com.zeus.analytics.api;

public enum AnalyticsChannel {
    ADJUST,
    REYUN
}
