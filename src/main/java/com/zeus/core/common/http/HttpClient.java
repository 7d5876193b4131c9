/*
 * Minimal asynchronous HTTP GET. Each call starts its own thread, reads the whole body as UTF-8,
 * and reports through exactly one Callback method. That callback runs on the worker thread, not
 * the caller's, so callers must hand results on themselves.
 */
package com.zeus.core.common.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {

    public interface Callback {

        void onSuccess(String body);

        void onFailure(Exception e);
    }

    // A GET on a background thread; the callback gets the body of an HTTP 200 answer, or the failure.
    public static void get(final String url, final Callback callback) {
        new Thread(() -> {
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200, even another 2xx code, becomes a failure whose
                // message carries the code.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // \\A matches only at the start of input, so the single token is the whole
                    // stream. An empty body makes next() throw, which is then reported through
                    // onFailure.
                    body = scanner.useDelimiter("\\A").next();
                }
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            // Called outside the try block, so an exception thrown by onSuccess is not turned into
            // an onFailure call.
            callback.onSuccess(body);
        }).start();
    }
}
