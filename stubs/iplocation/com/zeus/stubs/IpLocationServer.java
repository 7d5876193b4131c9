package com.zeus.stubs;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for AMap's (/v3/ip) and Tencent's (/ws/location/v1/ip) IP location, reached through
 * http.proxyHost/Port: the table row for the caller's address and the service, else no result.
 */
public class IpLocationServer {

    public record Place(String address, String service, String province, String city, String adcode,
                        double longitude, double latitude) {
    }

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    public final AtomicInteger requests = new AtomicInteger();

    public IpLocationServer(List<Place> table) throws IOException {
        // Unlike the real AMap and Tencent services, the key and ip query parameters are ignored
        // and never checked. The answer depends only on the caller's address and the table.
        server.createContext("/v3/ip", exchange -> {
            Place p = find(table, exchange, "amap");
            answer(exchange, p == null ? "{\"status\":\"1\",\"province\":[],\"city\":[],\"adcode\":[],\"rectangle\":[]}"
                    : new JSONObject().fluentPut("status", "1").fluentPut("province", p.province()).fluentPut("city", p.city())
                    .fluentPut("adcode", p.adcode()).fluentPut("rectangle", (p.longitude() - 0.5) + ","
                            + (p.latitude() - 0.5) + ";" + (p.longitude() + 0.5) + "," + (p.latitude() + 0.5)));
        });
        server.createContext("/ws/location/v1/ip", exchange -> {
            Place p = find(table, exchange, "qq");
            answer(exchange, p == null ? "{\"status\":375,\"message\":\"IP location failed\"}"
                    : new JSONObject().fluentPut("status", 0).fluentPut("result", new JSONObject()
                    .fluentPut("location", new JSONObject().fluentPut("lat", p.latitude()).fluentPut("lng", p.longitude()))
                    .fluentPut("ad_info", new JSONObject().fluentPut("province", p.province())
                            .fluentPut("city", p.city()).fluentPut("adcode", p.adcode()))));
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Place find(List<Place> table, HttpExchange exchange, String service) {
        requests.incrementAndGet();
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        return table.stream().filter(p -> p.address().equals(caller) && p.service().equals(service)).findFirst().orElse(null);
    }

    private static void answer(HttpExchange exchange, Object json) throws IOException {
        byte[] body = json.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
