/*
 * Plain attribution record with public string fields. AnalyticsTest copies it by reflection, so
 * each field name must also name a field of AdjustAttribution.
 */
package com.zeus.analytics.adjust.api.entity;

public class AttributionInfo {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;
}
