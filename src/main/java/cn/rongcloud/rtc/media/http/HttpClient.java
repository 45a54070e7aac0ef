/*
 * request hands each Request to a cached thread pool. The worker opens an HttpURLConnection and
 * applies the timeouts, the method, the headers and an optionally gzipped body. It accepts only a
 * 2xx status, reads and optionally gunzips the reply, and decodes it as UTF-8. The result reaches
 * the ResultCallback as either onResponse with the text or onFailure with an RTCErrorCode value.
 */
package cn.rongcloud.rtc.media.http;

import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.utils.FinLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Sends requests with HttpURLConnection on a background thread and answers on that thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * This is a shared instance: CONNECT_TIME_OUT is a public mutable field, so changing it
     * affects every later request from anyone using getDefault.
     */
    private static final HttpClient DEFAULT = new HttpClient();

    /**
     * Connect (and read) timeout in milliseconds; the navigation may change it.
     */
    public int CONNECT_TIME_OUT = 10 * 1000;

    /**
     * A cached pool gives each concurrent request its own thread and reclaims threads left idle
     * for 60 seconds.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient getDefault() {
        return DEFAULT;
    }

    /**
     * Seconds an idle connection stays in the platform's pool (5 minutes unless
     * http.keepAliveDuration, in ms, says otherwise).
     */
    public int getKeepAliveTimeout() {
        // Example: http.keepAliveDuration=30000 gives 30; with it unset, 300000 / 1000 gives 300.
        return (int) (Long.getLong("http.keepAliveDuration", 5 * 60 * 1000L) / 1000);
    }

    public void request(final Request request, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = execute(request);
                } catch (SocketTimeoutException e) {
                    FinLog.e(TAG, "request timeout: " + request.url);
                    callback.onFailure(RTCErrorCode.RongRTCCodeHttpTimeoutError.getValue());
                    return;
                } catch (IOException | RuntimeException e) {
                    FinLog.e(TAG, "request failed: " + request.url + ", " + e);
                    callback.onFailure(RTCErrorCode.RongRTCCodeHttpError.getValue());
                    return;
                }
                // onResponse is called outside the try, so an exception thrown by the callback is
                // never turned into onFailure.
                callback.onResponse(body);
            }
        });
    }

    private String execute(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            return execute(conn, request);
        } catch (IOException | RuntimeException e) {
            // The connection is disconnected only on failure; on success it stays open so the
            // fully read stream can be reused.
            conn.disconnect();
            throw e;
        }
    }

    private String execute(HttpURLConnection conn, Request request) throws IOException {
        // CONNECT_TIME_OUT is read per request, so a change applies from the next request on.
        conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(CONNECT_TIME_OUT);
        conn.setRequestMethod(request.method);
        conn.setRequestProperty("Content-Type", "application/json");
        // addRequestProperty keeps repeated names, which preserves the multi-value list that
        // Request.Builder.addHeader builds.
        for (String[] header : request.headers) {
            conn.addRequestProperty(header[0], header[1]);
        }
        // A GET carries no body: HttpURLConnection would turn it into a POST.
        if (request.body != null && !"GET".equals(request.method)) {
            byte[] data = request.body.getBytes(StandardCharsets.UTF_8);
            // The body is compressed in memory first, so Content-Encoding is set before
            // getOutputStream, while headers can still change.
            if (request.gzip) {
                conn.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Closing the GZIPOutputStream writes the gzip trailer; zipped is read only after
                // that close, so the data is complete.
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(data);
                }
                data = zipped.toByteArray();
            }
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
        }
        // getResponseCode sends the request if it has not gone yet. A status such as 404 or 500
        // becomes an IOException and so reaches the caller as 50003.
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code);
        }
        // Read to the end and closed, the connection goes back to the keep-alive pool.
        InputStream in = conn.getInputStream();
        // Only a declared gzip Content-Encoding is unwrapped; any other encoding is read as is.
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // try-with-resources closes the gzip wrapper and the connection stream beneath it
        // together.
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                result.write(buffer, 0, read);
            }
        }
        // The bytes are gathered first and decoded once, so a UTF-8 character split across two
        // 4096-byte reads decodes correctly.
        return new String(result.toByteArray(), StandardCharsets.UTF_8);
    }

    public interface ResultCallback {
        void onResponse(String body);

        /**
         * From request, code is an RTCErrorCode value (50002 or 50003), never the HTTP status.
         */
        void onFailure(int code);
    }
}
