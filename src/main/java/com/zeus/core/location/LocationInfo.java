/*
 * Location record kept as an insertion-ordered fastjson object with the keys province, city,
 * cityCode, longitude and latitude. toJson and fromJson let it be saved and restored with the same
 * key order.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class LocationInfo {

    private final JSONObject json;

    public LocationInfo(String province, String city, String cityCode, double longitude, double latitude) {
        // new JSONObject(true) keeps insertion order, and getSummary's output depends on that
        // order.
        this(new JSONObject(true).fluentPut("province", province).fluentPut("city", city)
                .fluentPut("cityCode", cityCode).fluentPut("longitude", longitude).fluentPut("latitude", latitude));
    }

    private LocationInfo(JSONObject json) {
        this.json = json;
    }

    public boolean isValid() {
        // Only the city code is checked; empty or missing province, city or coordinates still
        // count as valid.
        return !TextUtils.isEmpty(getCityCode());
    }

    public String getCityCode() {
        return json.getString("cityCode");
    }

    public void setCityCode(String cityCode) {
        json.put("cityCode", cityCode);
    }

    public String getSummary() {
        // Joins the values in stored order. For example P, C, 110000, 116.5, 40.0 give
        // "P,C,110000,116.5,40.0".
        return TextUtils.join(",", json.values());
    }

    public JSONObject toJson() {
        // Returns the live object, so any change made to it also changes this record.
        return json;
    }

    public static LocationInfo fromJson(String json) {
        // OrderedField keeps the saved key order, so a restored record's summary matches the one
        // that was saved.
        return new LocationInfo(JSON.parseObject(json, Feature.OrderedField));
    }
}
