/*
 * Finds the device's approximate location by IP and keeps it both in memory and in ZeusCache. When
 * the network is up, requestLocation asks AMap's IP endpoint; AmapLocationCallback falls back to
 * Tencent's endpoint, whose callback only logs on failure. Each callback builds a LocationInfo and
 * passes it to updateLocation, which stores valid results and keeps an MD5 of their summary.
 * getLocation returns the value in memory, reloading it from the cache after a restart, and
 * applies any city code set through setCityCode.
 */
package com.zeus.core.location;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.common.encode.StringEncoder;
import com.zeus.core.common.hash.HashUtils;
import com.zeus.core.common.http.HttpClient;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.NumberUtils;

public class LocationManager {

    static final String TAG = LocationManager.class.getName();
    /**
     * Shared by both callbacks and getLocation; null until a valid result arrives or the cached
     * JSON is read.
     */
    private static LocationInfo currentLocation;
    /**
     * Override that getLocation applies; it is set independently of any request.
     */
    private static String cityCode;

    private static void updateLocation(LocationInfo location) {
        if (location.isValid()) {
            currentLocation = location;
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
            saveLocation(location);
            String locationMd5 = HashUtils.md5(location.getSummary());
            String currentMd5 = ZeusCache.getInstance().getString("core_location_info_md5");
            // The stored MD5 changes only when the summary differs from the last one, so repeated
            // identical results skip hashLocation.
            if (TextUtils.isEmpty(currentMd5) || !currentMd5.equals(locationMd5)) {
                ZeusCache.getInstance().saveString("core_location_info_md5", locationMd5);
                hashLocation(location);
            }
        } else {
            LogUtils.w(TAG, "[invalid location info.]");
        }
    }

    public static void setCityCode(String code) {
        LogUtils.d(TAG, "[current city code] " + code);
        cityCode = code;
    }

    public static LocationInfo getLocation() {
        if (currentLocation == null) {
            String locationJson = ZeusCache.getInstance().getString("core_location_info");
            if (!TextUtils.isEmpty(locationJson)) {
                currentLocation = LocationInfo.fromJson(locationJson);
            }
        }
        if (currentLocation != null) {
            // An override replaces the city code only if it has at least four characters and
            // NumberUtils accepts it as a number: 110105 is applied, while 110 or abc is ignored.
            // It overwrites the field on the shared object, not on a copy.
            if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 4 && NumberUtils.isNumber(cityCode)) {
                currentLocation.setCityCode(cityCode);
            }
            LogUtils.d(TAG, "[current city code] " + currentLocation.getCityCode());
        }
        return currentLocation;
    }

    private static void saveLocation(LocationInfo location) {
        ZeusCache.getInstance().saveString("core_location_info", location.toJson().toJSONString());
    }

    /**
     * Averages the two corners of a string like 116.0,39.0;117.0,40.0 into {116.5, 39.5}. Null
     * comes back for an empty string, for fewer than two corners or two numbers per corner, or for
     * a non-number; callers then use 0 for both coordinates.
     */
    private static double[] parseMidpoint(String rectangle) {
        if (!TextUtils.isEmpty(rectangle)) {
            try {
                String[] points = rectangle.split(";");
                String[] left = points[0].split(",");
                String[] right = points[1].split(",");
                return new double[]{
                        (Double.parseDouble(right[0]) + Double.parseDouble(left[0])) / 2,
                        (Double.parseDouble(right[1]) + Double.parseDouble(left[1])) / 2
                };
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void requestLocation() {
        // Without a network, no request is made and any earlier location stays in place.
        if (!NetworkUtils.isNetworkAvailable(ZeusSDK.getInstance().getContext())) {
            return;
        }
        requestAmapLocation();
    }

    private static void hashLocation(LocationInfo location) {
        String locationJson = location.toJson().toJSONString();
        String locationHash = StringEncoder.encode(locationJson);
        if (TextUtils.isEmpty(locationHash)) {
            return;
        }
    }

    /**
     * 通过高德IP定位接口请求位置信息。
     */
    private static void requestAmapLocation() {
        HttpClient.get("http://restapi.amap.com/v3/ip?key=YOUR_AMAP_KEY", new AmapLocationCallback());
    }

    static void requestQqLocation() {
        HttpClient.get("http://apis.map.qq.com/ws/location/v1/ip?key=YOUR_QQ_MAP_KEY", new QqLocationCallback());
    }

    // AMap gives [] for a field it can't fill. A failure or no city code falls back to Tencent.
    static final class AmapLocationCallback implements HttpClient.Callback {

        @Override
        public void onSuccess(String body) {
            JSONObject json = JSON.parseObject(body);
            // Removing each non-string value makes such fields read as null. An unfilled adcode
            // then triggers the fallback, and province or city become null rather than array text.
            json.values().removeIf(value -> !(value instanceof String));
            // AMap reports success as the string 1.
            if (!"1".equals(json.getString("status")) || TextUtils.isEmpty(json.getString("adcode"))) {
                onFailure(new Exception(body));
            } else {
                double[] midpoint = parseMidpoint(json.getString("rectangle"));
                updateLocation(new LocationInfo(json.getString("province"), json.getString("city"),
                        json.getString("adcode"), midpoint != null ? midpoint[0] : 0, midpoint != null ? midpoint[1] : 0));
            }
        }

        @Override
        public void onFailure(Exception e) {
            LogUtils.w(TAG, "[amap location failed] " + e.getMessage());
            requestQqLocation();
        }
    }

    static final class QqLocationCallback implements HttpClient.Callback {

        @Override
        public void onSuccess(String body) {
            JSONObject json = JSON.parseObject(body);
            // Tencent reports success as status 0; any other code goes to onFailure.
            if (json.getIntValue("status") != 0) {
                onFailure(new Exception(body));
            } else {
                JSONObject result = json.getJSONObject("result");
                JSONObject location = result.getJSONObject("location");
                JSONObject adInfo = result.getJSONObject("ad_info");
                // Coordinates come from result.location lng and lat, and place names from
                // result.ad_info.
                updateLocation(new LocationInfo(adInfo.getString("province"), adInfo.getString("city"),
                        adInfo.getString("adcode"), location.getDoubleValue("lng"), location.getDoubleValue("lat")));
            }
        }

        @Override
        public void onFailure(Exception e) {
            // Tencent is the last source: its failure only logs, and no retry follows.
            LogUtils.w(TAG, "[qq location failed] " + e.getMessage());
        }
    }
}
