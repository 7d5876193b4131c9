/*
 * Tests LocationManager's IP lookup against the local IpLocationServer, reached through the HTTP
 * proxy settings. It covers AMap first, the Tencent fallback when AMap has no result, no request
 * when offline, the city-code override, and keeping the last valid location. Each test adds rows
 * to a table that the server reads on every request.
 */
package com.zeus.core.location;

import static com.zeus.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zeus.core.cache.ZeusCache;
import com.zeus.stubs.IpLocationServer;
import com.zeus.stubs.IpLocationServer.Place;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    /**
     * A CopyOnWriteArrayList, because the server's handler threads read the table while the test
     * thread changes it.
     */
    private final List<Place> table = new CopyOnWriteArrayList<>();
    private IpLocationServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = startApp(false, null);
        // Resets the override, which lives in LocationManager's static state and so survives
        // between tests.
        LocationManager.setCityCode(null);
        server = new IpLocationServer(table);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(String service, String code) throws Exception {
        // Adds a row for the loopback caller and one service only; the other service finds no row
        // and answers with no result.
        table.add(new Place("127.0.0.1", service, "P", "C", code, 116.5, 40.0));
        LocationManager.requestLocation();
        // Waits for the new code, since an earlier location may already be present.
        assertTrue(waitFor(() -> LocationManager.getLocation() != null
                && code.equals(LocationManager.getLocation().getCityCode())));
    }

    @Test
    public void amapPlaceBecomesLocationAndIsSaved() throws Exception {
        request("amap", "110000");
        // The summary order is province, city, cityCode, longitude, latitude.
        assertEquals("P,C,110000,116.5,40.0", LocationManager.getLocation().getSummary());
        // The saved cache entry is exactly the location's JSON text.
        assertEquals(LocationManager.getLocation().toJson().toJSONString(), ZeusCache.getInstance().getString("core_location_info"));
    }

    @Test
    public void amapNoResultFallsBackToTencent() throws Exception {
        request("qq", "440300");
        assertEquals("P,C,440300,116.5,40.0", LocationManager.getLocation().getSummary());
        // Two requests: AMap's empty answer, then Tencent's.
        assertEquals(2, server.requests.get());
    }

    @Test
    public void noNetworkSendsNoRequest() throws Exception {
        // With no active network, requestLocation must not reach the server; the 500 ms sleep
        // gives any stray request time to arrive.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationManager.requestLocation();
        Thread.sleep(500);
        assertEquals(0, server.requests.get());
    }

    @Test
    public void cityCodeOverrideNeedsAtLeastFourDigits() throws Exception {
        request("amap", "320100");
        // "11" is too short and "abcd" is not digits, so both are ignored and the looked-up 320100
        // stays; "110101" replaces it.
        for (String code : new String[]{"11", "abcd", "110101"}) {
            LocationManager.setCityCode(code);
            assertEquals(code.equals("110101") ? code : "320100", LocationManager.getLocation().getCityCode());
        }
    }

    @Test
    public void answersWithoutValidLocationKeepEarlierOne() throws Exception {
        request("amap", "330100");
        // The only row now serves Tencent with empty fields. AMap finds no row, and Tencent's
        // answer has no city code, so the lookup yields no valid location.
        table.set(0, new Place("127.0.0.1", "qq", "", "", "", 0, 0));
        LocationManager.requestLocation();
        assertTrue(waitFor(() -> logged(LocationManager.TAG, "[invalid location info.]")));
        // The invalid answer is logged and dropped, so the earlier valid location is kept.
        assertEquals("330100", LocationManager.getLocation().getCityCode());
    }
}
