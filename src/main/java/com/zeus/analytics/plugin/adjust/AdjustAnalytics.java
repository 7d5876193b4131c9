/*
 * Connects the plugin's analytics interface to the Adjust SDK. init reads the app token from the
 * parameters and uses ZeusSDK's debug mode to choose sandbox or production and the log level. It
 * then attaches an attribution listener, starts Adjust, and registers activity callbacks that
 * drive Adjust's resume and pause. Callers get attribution in two ways: pushed through the
 * listener set by setOnAttributionListener, or pulled with getAttribution. Both copy the same
 * eight fields into an AttributionInfo. The event methods turn an event ID, with optional string
 * pairs, into tracked Adjust events.
 */
package com.zeus.analytics.plugin.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.imei.AdjustImei;
import com.adjust.sdk.oaid.AdjustOaid;
import com.zeus.analytics.adjust.api.entity.AttributionInfo;
import com.zeus.analytics.adjust.api.plugin.AdjustAnalyticsAdapter;
import com.zeus.analytics.adjust.api.plugin.OnAttributionListener;
import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

public class AdjustAnalytics extends AdjustAnalyticsAdapter {

    private static final String TAG = AdjustAnalytics.class.getName();
    /*Adjust应用Token*/
    private static final String ADJUST_APP_TOKEN = "AdjustAppToken";
    /**
     * Read at each attribution change, so it can be set before or after init; a change that
     * arrives while it is null is logged and dropped.
     */
    private OnAttributionListener mListener;

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.ADJUST;
    }

    @Override
    public void init(Context context, AnalyticsParams params) {
        Application application = ZeusSDK.getInstance().getApplication();
        // Both readers are enabled before Adjust.onCreate runs, so they are in effect when the SDK
        // starts.
        AdjustImei.readImei();
        AdjustOaid.readOaid();
        // The token is the params entry named AdjustAppToken, and it goes unchanged into
        // AdjustConfig.
        String adjustAppToken = params.getString(ADJUST_APP_TOKEN);
        LogUtils.d(TAG, "[adjust analytics sdk init] " + adjustAppToken);
        // 获取环境变量
        String environment = null;
        // Debug mode selects the sandbox environment here and verbose logging below; otherwise
        // production and INFO are used.
        if (ZeusSDK.getInstance().isDebugMode()) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        // 初始化配置
        AdjustConfig config = new AdjustConfig(application, adjustAppToken, environment);
        if (ZeusSDK.getInstance().isDebugMode()) {
            // 打开详细日志
            config.setLogLevel(LogLevel.VERBOSE);
        } else {
            config.setLogLevel(LogLevel.INFO);
        }
        // 归因监听
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtils.d(TAG, "[adjust onAttributionChanged] " + attribution);
                // The callback forwards only when both the attribution and a listener exist, and
                // it builds a fresh AttributionInfo for each change.
                if (attribution != null) {
                    if (mListener != null) {
                        // 创建归因对象
                        AttributionInfo attributionInfo = new AttributionInfo();
                        attributionInfo.trackerToken = attribution.trackerToken;
                        attributionInfo.trackerName = attribution.trackerName;
                        attributionInfo.network = attribution.network;
                        attributionInfo.campaign = attribution.campaign;
                        attributionInfo.adgroup = attribution.adgroup;
                        attributionInfo.creative = attribution.creative;
                        attributionInfo.clickLabel = attribution.clickLabel;
                        attributionInfo.adid = attribution.adid;
                        // 回调归因数据
                        mListener.onAttribution(attributionInfo);
                    }
                }
            }
        });
        // 初始化SDK
        Adjust.onCreate(config);
        // Registered on the Application so each activity's resume and pause is reported to Adjust.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        LogUtils.d(TAG, "[adjust analytics sdk init finish] ");
    }

    @Override
    public void setOnAttributionListener(OnAttributionListener listener) {
        this.mListener = listener;
    }

    @Override
    public AttributionInfo getAttribution() {
        // Polls Adjust's current attribution. Returns null while Adjust has none, otherwise a copy
        // of the same fields the listener receives.
        AdjustAttribution adjustAttribution = Adjust.getAttribution();
        AttributionInfo attributionInfo = null;
        if (adjustAttribution != null) {
            attributionInfo = new AttributionInfo();
            attributionInfo.trackerToken = adjustAttribution.trackerToken;
            attributionInfo.trackerName = adjustAttribution.trackerName;
            attributionInfo.network = adjustAttribution.network;
            attributionInfo.campaign = adjustAttribution.campaign;
            attributionInfo.adgroup = adjustAttribution.adgroup;
            attributionInfo.creative = adjustAttribution.creative;
            attributionInfo.clickLabel = adjustAttribution.clickLabel;
            attributionInfo.adid = adjustAttribution.adid;
        }
        return attributionInfo;
    }

    @Override
    public void event(String eventId) {
        // A null or empty ID is rejected with a warning, and nothing is tracked.
        if (!TextUtils.isEmpty(eventId)) {
            // 创建事件
            AdjustEvent event = new AdjustEvent(eventId);
            Adjust.trackEvent(event);
            LogUtils.d(TAG, "[adjust event upload] " + eventId);
        } else {
            LogUtils.w(TAG, "[adjust event id invalid] " + eventId);
        }
    }

    @Override
    public void event(String eventId, Map<String, String> map) {
        if (!TextUtils.isEmpty(eventId)) {
            // 创建事件
            AdjustEvent event = new AdjustEvent(eventId);
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Pairs with an empty key or value are skipped one at a time with a warning,
                    // and the event is still tracked with the rest; for example, {level=3, stage=}
                    // tracks the event with only level.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        event.addCallbackParameter(key, value);
                    } else {
                        LogUtils.w(TAG, String.format("[adjust %s event params invalid] key is %s,value is %s.", eventId, key, value));
                    }
                }
            }
            Adjust.trackEvent(event);
            LogUtils.d(TAG, "[adjust event upload] " + eventId);
        } else {
            LogUtils.w(TAG, "[adjust event id invalid] " + eventId);
        }
    }

    /**
     * Forwards activity resume and pause to Adjust.onResume and Adjust.onPause; other lifecycle
     * events go to the adapter base class.
     */
    private static final class AdjustLifecycleCallbacks extends ActivityLifecycleCallbacksAdapter {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }
    }
}
