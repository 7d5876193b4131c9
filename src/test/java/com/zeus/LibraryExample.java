/*
 * Walks the library as an app would under Robolectric. It starts the SDK, stores and loads the
 * analytics parameters, and drives the Adjust and Reyun plugins. It then resolves the IP location
 * through a local server and reads the OAID.
 */
package com.zeus;

import static com.zeus.TestSupport.*;

import android.app.Application;

import com.zeus.analytics.params.ParamsCache;
import com.zeus.analytics.plugin.adjust.AdjustAnalytics;
import com.zeus.analytics.plugin.reyun.ReyunAnalytics;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.location.LocationManager;
import com.zeus.core.oaid.MdidHelper;
import com.zeus.stubs.IpLocationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

// The app's part, printing each result; not a test.
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // Sends the android.util.Log output that Robolectric captures to stdout, so SDK log lines
        // appear among the example's prints.
        ShadowLog.stream = System.out;
        Application app = startApp(true, "huawei");
        // The parameter JSON must be saved under this key before ParamsCache.loadParams, which
        // reads it back from the zeus_cache prefs.
        ZeusCache.getInstance().saveString("zeus_umeng_analytics_params", "{\"AdjustAppToken\":\"abcdefghijkl\",\"ReyunAppKey\":\"rk1\"}");
        ParamsCache.loadParams(app);
        AdjustAnalytics adjust = new AdjustAnalytics();
        adjust.init(app, ParamsCache.getParams());
        adjust.setOnAttributionListener(info -> System.out.println("[example] attribution: " + info.network));
        adjust.event("ev1234");
        adjust.event("ev5678", Map.of("level", "3"));
        // Adjust handles events asynchronously, so the example waits for the second event's log
        // line. The boolean result is ignored, so after about ten seconds it goes on regardless.
        waitFor(() -> logged("Adjust", "(event'ev5678')"));

        ReyunAnalytics reyun = new ReyunAnalytics();
        reyun.init(app, ParamsCache.getParams());
        reyun.onRegister("user1");
        reyun.onLogin("user1");
        reyun.onPurchase("order1", "alipay", "CNY", 6.0f);
        reyun.event("level_up");
        reyun.onAdShow("pangle", "pos1");
        reyun.onAdClick("pangle", "pos1");
        reyun.destroy();

        // AMap knows this machine's address.
        IpLocationServer server = new IpLocationServer(
                List.of(new IpLocationServer.Place("127.0.0.1", "amap", "Beijing", "Beijing", "110000", 116.4, 39.9)));
        // HttpURLConnection honours these properties, so plain HTTP requests from this JVM reach
        // the local server whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        LocationManager.requestLocation();
        // The location arrives asynchronously and getLocation stays null until then, so the print
        // below must wait for it.
        waitFor(() -> LocationManager.getLocation() != null);
        System.out.println("[example] location: " + LocationManager.getLocation().toJson());
        // Already set during ZeusSDK.init, because the MDID stub answers before InitSdk returns.
        System.out.println("[example] oaid: " + MdidHelper.getOaid());
        server.stop();
    }
}
