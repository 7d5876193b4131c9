/*
 * Robolectric tests of the analytics plugins. They cover parameter loading, the arguments of each
 * Reyun call, Adjust's sandbox and production modes, event queuing and validation, session
 * tracking from activity resume and pause, and attribution delivery. Most checks read the captured
 * log lines, so they depend on the exact log text the SDKs write.
 */
package com.zeus.analytics;

import static com.zeus.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;

import com.adjust.sdk.*;
import com.zeus.analytics.adjust.api.entity.AttributionInfo;
import com.zeus.analytics.params.ParamsCache;
import com.zeus.analytics.plugin.adjust.AdjustAnalytics;
import com.zeus.analytics.plugin.reyun.ReyunAnalytics;
import com.zeus.core.cache.ZeusCache;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * A fresh instance for every test, since JUnit builds a new AnalyticsTest object for each test
     * method.
     */
    private final AdjustAnalytics adjust = new AdjustAnalytics();

    /**
     * Saves the parameter JSON before loadParams, because loading reads whatever is stored at that
     * moment.
     */
    private static Application start(boolean debuggable, String params) {
        Application application = startApp(debuggable, "huawei");
        ZeusCache.getInstance().saveString("zeus_umeng_analytics_params", params);
        ParamsCache.loadParams(application);
        return application;
    }

    /**
     * debuggable decides Adjust's environment, as the mode tests check: sandbox when true,
     * production when false.
     */
    private void initAdjust(boolean debuggable) {
        adjust.init(start(debuggable, "{\"AdjustAppToken\":\"abcdefghijkl\"}"), ParamsCache.getParams());
    }

    @After
    public void tearDown() {
        // Adjust's default instance is shared across the whole process. Tearing it down stops one
        // test's state and queued packages from leaking into the next.
        Adjust.getDefaultInstance().teardown();
    }

    @Test
    public void paramsLoadReplacesEarlierOnesAndNothingStoredGivesNull() {
        // Nothing is saved under the params key here, so loadParams leaves getParams null.
        ParamsCache.loadParams(startApp(false, null));
        assertNull(ParamsCache.getParams());
        start(false, "{\"AdjustAppToken\":\"abc\"}");
        assertEquals("abc", ParamsCache.getParams().getString("AdjustAppToken"));
        start(false, "{\"ReyunAppKey\":\"k2\"}");
        // A later load replaces the whole set rather than merging with it, so the earlier token is
        // gone.
        assertNull(ParamsCache.getParams().getString("AdjustAppToken"));
        assertEquals("k2", ParamsCache.getParams().getString("ReyunAppKey"));
    }

    @Test
    public void eachReyunCallReachesTrackingWithItsArguments() {
        ReyunAnalytics reyun = new ReyunAnalytics();
        reyun.init(start(false, "{\"ReyunAppKey\":\"rk1\"}"), ParamsCache.getParams());
        reyun.onRegister("user1");
        reyun.onLogin("user1");
        reyun.onPurchase("order1", "alipay", "CNY", 6.0f);
        reyun.event("level_up");
        reyun.onAdShow("pangle", "pos1");
        reyun.onAdClick("pangle", "pos2");
        reyun.destroy();
        // Each expected line is the stub's call name plus its arguments joined by commas. "huawei"
        // is the channel set by startApp, and 6.0f prints as 6.0.
        for (String call : new String[]{"init rk1,huawei", "register user1", "login user1",
                "payment order1,alipay,CNY,6.0", "event level_up", "adShow pangle,pos1", "adClick pangle,pos2", "exitSdk"}) {
            assertTrue(call, logged("Tracking", call));
        }
    }

    @Test
    public void debugAdjustRunsInSandboxAndEventsReachItsQueue() throws Exception {
        initAdjust(true);
        assertTrue(logged("Adjust", "SANDBOX: Adjust is running in Sandbox mode"));
        adjust.event("ev1234");
        // The entry with an empty value is left out of the callback_params sent to Adjust, and
        // AdjustAnalytics logs a params-invalid warning instead.
        adjust.event("ev5678", Map.of("level", "3", "empty", ""));
        // An empty event id never becomes an Adjust package; it only produces the invalid-id
        // warning checked below.
        adjust.event("");
        // Parameters are logged after the package.
        assertTrue(waitFor(() -> logged("Adjust", "callback_params  {\"level\":\"3\"}")));
        // No wait is needed here, because both event packages were logged before the parameters
        // line awaited above.
        assertTrue(logged("Adjust", "(event'ev1234')"));
        assertTrue(logged("Adjust", "(event'ev5678')"));
        assertTrue(logged(AdjustAnalytics.class.getName(), "params invalid] key is empty"));
        assertTrue(logged(AdjustAnalytics.class.getName(), "[adjust event id invalid]"));
    }

    @Test
    public void activityResumeAndPauseReachAdjust() throws Exception {
        initAdjust(true);
        // setup takes the activity through create, start and resume, and pause then ends Adjust's
        // subsession, which Adjust logs asynchronously.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertTrue(waitFor(() -> logged("Adjust", "Subsession end")));
        assertTrue(logged("Adjust", "(session)"));
    }

    @Test
    public void attributionReportedByAdjustReachesListener() throws Exception {
        initAdjust(false);
        assertTrue(logged("Adjust", "PRODUCTION: Adjust is running in Production mode"));
        // Still null, because Adjust has not reported an attribution yet.
        assertNull(adjust.getAttribution());
        AtomicReference<AttributionInfo> received = new AtomicReference<>();
        adjust.setOnAttributionListener(received::set);
        // The Adjust server's part: an attribution answer handed to Adjust's activity handler.
        AttributionResponseData response = new AttributionResponseData();
        response.attribution = new AdjustAttribution();
        // Each AttributionInfo field is filled with its own name, so a wrong copy shows which
        // field went astray. getField throws if AdjustAttribution lacks a field of the same name.
        Field[] fields = AttributionInfo.class.getFields();
        for (Field field : fields) {
            AdjustAttribution.class.getField(field.getName()).set(response.attribution, field.getName());
        }
        // activityHandler is private in AdjustInstance, so reflection is the only way to reach it.
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        handler.setAccessible(true);
        ((IActivityHandler) handler.get(Adjust.getDefaultInstance())).launchAttributionResponseTasks(response);
        // The listener is called asynchronously, hence the wait before checking.
        assertTrue(waitFor(() -> received.get() != null));
        // Both the listener's copy and getAttribution must carry every field, which shows the
        // plugin keeps the result it reports.
        for (Field field : fields) {
            assertEquals(field.getName(), field.get(received.get()));
            assertEquals(field.getName(), field.get(adjust.getAttribution()));
        }
    }
}
