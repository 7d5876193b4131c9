/*
 * Forwards the plugin's analytics calls to the Reyun Tracking SDK. init starts Tracking with three
 * values: the Application, the app key from the ReyunAppKey parameter, and ZeusSDK's channel name
 * tag. The registration, login, purchase, custom event, and ad show and click methods each log
 * their arguments, then pass them straight to the matching Tracking call. destroy ends the SDK
 * through Tracking.exitSdk.
 */
package com.zeus.analytics.plugin.reyun;

import android.app.Application;
import android.content.Context;

import com.reyun.tracking.sdk.Tracking;
import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.reyun.api.plugin.ReyunAnalyticsAdapter;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

public class ReyunAnalytics extends ReyunAnalyticsAdapter {

    private static final String TAG = ReyunAnalytics.class.getName();
    /*Reyun应用Key*/
    private static final String REYUN_APP_KEY = "ReyunAppKey";

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.REYUN;
    }

    @Override
    public void init(Context context, AnalyticsParams params) {
        //初始化日志分析sdk Application Context与appKey必须使用
        Application application = ZeusSDK.getInstance().getApplication();
        // The key comes from the passed parameters, while the Application comes from ZeusSDK
        // rather than from the context argument.
        String appKey = params.getString(REYUN_APP_KEY);
        LogUtils.d(TAG, "[reyun analytics sdk init] appKey=" + appKey);
        // The channel ID sent to Reyun is ZeusSDK's channel name tag, so every event is reported
        // under that channel.
        Tracking.initWithKeyAndChannelId(application, appKey, ZeusSDK.getInstance().getChannelNameTag());
    }

    @Override
    public void onRegister(String userId) {
        LogUtils.d(TAG, "[reyun analytics onRegister] userId=" + userId);
        //统计注册账户
        Tracking.setRegisterWithAccountID(userId);
    }

    @Override
    public void onLogin(String userId) {
        LogUtils.d(TAG, "[reyun analytics onLogin] userId=" + userId);
        //统计用户登录
        Tracking.setLoginSuccessBusiness(userId);
    }

    @Override
    public void onPurchase(String orderId, String payPlat, String currency, float money) {
        // No validation happens here: null or empty strings and any float amount reach
        // Tracking.setPayment exactly as given.
        LogUtils.d(TAG, "[reyun analytics onPurchase] orderId=" + orderId + ",payPlat=" + payPlat + ",currency=" + currency + ",money=" + money);
        //统计订单支付成功
        Tracking.setPayment(orderId, payPlat, currency, money);
    }

    @Override
    public void event(String eventId) {
        LogUtils.d(TAG, "[reyun analytics event] eventId=" + eventId);
        //统计自定义事件
        Tracking.setEvent(eventId);
    }

    @Override
    public void onAdShow(String adPlatform, String adId) {
        // The adId argument is logged under the label posId.
        LogUtils.d(TAG, "[reyun analytics onAdShow] adPlatform=" + adPlatform + ",posId=" + adId);
        //统计广告展示
        Tracking.setAdShow(adPlatform, adId);
    }

    @Override
    public void onAdClick(String adPlatform, String adId) {
        LogUtils.d(TAG, "[reyun analytics onAdClick] adPlatform=" + adPlatform + ",posId=" + adId);
        //统计广告点击
        Tracking.setAdClick(adPlatform, adId);
    }

    @Override
    public void destroy() {
        //结束 SDK 使用
        Tracking.exitSdk();
    }
}
