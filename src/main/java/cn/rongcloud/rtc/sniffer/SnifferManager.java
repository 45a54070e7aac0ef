/*
 * Posts an empty body to server + "/state/server" and reads clusterId from the JSON answer. It
 * gives that value a scheme through MSWrapper.optSolveAddress and appends it to a cache before
 * calling onSuccess. A transport error, JSON that doesn't parse, or an empty clusterId each end in
 * onFailed instead. The cache only grows and keeps each address once.
 */
package cn.rongcloud.rtc.sniffer;

import android.text.TextUtils;

import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.signal.MSWrapper;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a media server which cluster serves it and keeps the answers as extra media servers, which
 * MediaSignalWrapper puts last in its fallback list.
 */
public class SnifferManager {

    private static final String TAG = "SnifferManager";

    private static final SnifferManager INSTANCE = new SnifferManager();

    /**
     * Ordered and duplicate-free; locked on itself because appends come from the HTTP callback.
     */
    private final ArrayList<String> sniffedCache = new ArrayList<>();

    public static SnifferManager getInstance() {
        return INSTANCE;
    }

    /**
     * A copy: sniffs add to the cache on the HTTP client's thread.
     */
    public ArrayList<String> getSniffedCache() {
        synchronized (sniffedCache) {
            return new ArrayList<>(sniffedCache);
        }
    }

    public void snifferServer(final String server, final SnifferListener listener) {
        // Request-Id is the wall-clock time in milliseconds.
        Request request = new Request.Builder().url(server + "/state/server").body("")
                .header("Request-Id", String.valueOf(System.currentTimeMillis())).method("POST").build();
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                // Stays empty when parsing throws, so a bad answer falls through to onFailed.
                String mediaServer = "";
                try {
                    mediaServer = MSWrapper.optSolveAddress(new JSONObject(result).optString("clusterId"));
                } catch (JSONException e) {
                    FinLog.e(TAG, "snifferServer parse error: " + e.getMessage());
                }
                if (TextUtils.isEmpty(mediaServer)) {
                    listener.onFailed();
                    return;
                }
                synchronized (sniffedCache) {
                    if (!sniffedCache.contains(mediaServer)) {
                        sniffedCache.add(mediaServer);
                    }
                }
                // Runs after the lock is released, so listener code never holds the cache lock.
                listener.onSuccess(new SnifferInfo(server, mediaServer));
            }

            @Override
            public void onFailure(int errorCode) {
                FinLog.e(TAG, "snifferServer failed: " + errorCode);
                listener.onFailed();
            }
        });
    }
}
