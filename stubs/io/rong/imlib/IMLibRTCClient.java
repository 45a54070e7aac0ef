// Stand-in for the IM library's RTC client (io.rong.imlib, not served by any registry). It holds
// what a client connected to the IM service knows: app key, token, user id, the RTC token, and the
// navigation answer (VoIP info JSON, JWT, preference values). The host app or a test hands all of
// it in through setConnection, which reports CONNECTED to the one connection status listener;
// requestNav records each navigation request it is asked for.
package io.rong.imlib;

import io.rong.imlib.IRongCoreListener.ConnectionStatusListener;
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMLibRTCClient {
    private static final IMLibRTCClient INSTANCE = new IMLibRTCClient();

    private String appKey;
    private String token;
    private String userId;
    private String rtcToken;
    private String voIPInfo;
    private String navJWT;
    private Map<String, String> navPreferences = new HashMap<>();
    private final List<String> navRequests = new ArrayList<>();
    private ConnectionStatusListener connectionStatusListener;

    public static IMLibRTCClient getInstance() {
        return INSTANCE;
    }

    /**
     * What the connection gave; nulls stand for what it did not give. The listener is told outside
     * the lock.
     */
    public void setConnection(String appKey, String token, String userId, String rtcToken,
            String voIPInfo, String navJWT, Map<String, String> navPreferences) {
        ConnectionStatusListener listener;
        synchronized (this) {
            this.appKey = appKey;
            this.token = token;
            this.userId = userId;
            this.rtcToken = rtcToken;
            this.voIPInfo = voIPInfo;
            this.navJWT = navJWT;
            this.navPreferences = navPreferences == null ? new HashMap<>() : new HashMap<>(navPreferences);
            listener = connectionStatusListener;
        }
        if (listener != null) {
            listener.onChanged(ConnectionStatus.CONNECTED);
        }
    }

    /** The one listener told of connection changes; null clears it. */
    public synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    public synchronized String getRTCToken() {
        return rtcToken;
    }

    public synchronized String getVoIPInfo() {
        return voIPInfo;
    }

    public synchronized String getNavJWT() {
        return navJWT;
    }

    public synchronized String getNavPreferenceValue(String key) {
        return navPreferences.get(key);
    }

    /** Records the request as "appKey|token|force|reason". */
    public synchronized void requestNav(String appKey, String token, boolean force, String reason) {
        navRequests.add(appKey + "|" + token + "|" + force + "|" + reason);
    }

    public synchronized List<String> getNavRequests() {
        return new ArrayList<>(navRequests);
    }
}
