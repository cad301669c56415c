/*
 * Fetches one URL from the SDK server. getUrl builds a GET request from the configured base URL, a
 * path and name/value query pairs, and runs it on a new thread with 5-second connect and read
 * timeouts. It parses the JSON reply and posts the outcome to the main looper. When the listener
 * runs, exactly one of url and error is non-null: any failure, whether network, HTTP status or
 * JSON, becomes the error.
 */
package com.jaltano.sdk.union.common;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the SDK server (SdkInfo's server URL) for a URL. The server answers JSON:
 * {"status":"ok","url":"..."}, or {"status":"none"} when it has none. The request runs off the
 * main thread; the listener runs on it.
 */
public final class HttpUtil {
    private static final int TIMEOUT_MS = 5000;

    public interface Listener {
        /**
         * The URL ("" when the server has none), or null together with the reason the request
         * failed.
         */
        void onResult(String url, Exception error);
    }

    private HttpUtil() {
    }

    /**
     * @param params query names and values, in pairs
     */
    public static void getUrl(final String path, final Listener listener, final String... params) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String url = null;
            Exception error = null;
            try {
                JSONObject response = new JSONObject(request(path, params));
                // A status other than "ok" means the server has no URL and gives "". A missing
                // status, or "ok" with no url, throws JSONException and is reported as a failure.
                url = "ok".equals(response.getString("status")) ? response.getString("url") : "";
            } catch (Exception e) {
                Log.e("SDK server request " + path + " failed: " + e);
                error = e;
            }
            // Copied into finals because the posted lambda can capture only effectively final
            // locals.
            final String result = url;
            final Exception failure = error;
            mainHandler.post(() -> listener.onResult(result, failure));
        }, "union-sdk-http").start();
    }

    private static String request(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder(SdkInfo.getInstance().getServerUrl()).append(path);
        // Pairs go in order, the first after '?' and the rest after '&', with both halves
        // URL-encoded; an odd last name is dropped. Example: ("app_id","k 1","channel_id","7")
        // gives path?app_id=k+1&channel_id=7.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(params[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        Log.d("SDK server request: " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException, so a redirect or server error
            // reaches the listener as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
