/*
 * Sends a client's HTTP signalling to its media server: SDP exchange, live subscribe and exit,
 * room exit, resolution and client-action updates, mix and CDN setup, CDN pull addresses and echo
 * probes. Room, live and probe requests share getRequestBuilder headers, and their replies succeed
 * on resultCode 10000. The target comes from getMediaServer: an app-set URL, else the cached
 * clusterId, else the head of an ordered list built from configuration, navigation data, detector
 * results and sniffed servers. Several calls walk that list on failure through needRetry and
 * getMS, and one shared retry counter bounds token refreshes and subscribe-error resends.
 */
package cn.rongcloud.rtc.signal;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.AsyncResult;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.center.stream.RCMicOutputStreamImpl;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.detector.Detector;
import cn.rongcloud.rtc.detector.DetectorParser;
import cn.rongcloud.rtc.detector.DetectorResult;
import cn.rongcloud.rtc.detector.DetectorResultList;
import cn.rongcloud.rtc.detector.MediaServerDetector;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.plugin.quic.AbstractQuic;
import cn.rongcloud.rtc.proxy.message.messagebeans.ExchangeSDPDataResult;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.proxy.message.messagebeans.SubscribeErrorMediaResource;
import cn.rongcloud.rtc.proxy.message.messagebeans.SubscribeLiveDataResult;
import cn.rongcloud.rtc.sniffer.SnifferInfo;
import cn.rongcloud.rtc.sniffer.SnifferListener;
import cn.rongcloud.rtc.sniffer.SnifferManager;
import cn.rongcloud.rtc.utils.DeviceUtils;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;
import cn.rongcloud.rtc.utils.StatisticsUtils;
import cn.rongcloud.rtc.webrtc.ILocalVideoStreamResource;
import cn.rongcloud.rtc.webrtc.IRemoteVideoStreamResource;
import cn.rongcloud.rtc.webrtc.IStreamResource;

import io.rong.common.RLog;
import io.rong.common.fwlog.FwLog;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the server list, the cached cluster, the token and the retry counter for
 * every request it sends. Its HTTP callbacks read and write these fields directly; only the server
 * list is a CopyOnWriteArrayList, the others are plain fields.
 */
public class MediaSignalWrapper {

    /**
     * Report key pattern with the same text as the literal passed to ReportUtil when subscribe
     * errors from /exchange are reported.
     */
    public static final String ROOM_ID_DESC = "roomId|desc|";

    private static final String TAG = "MediaSignalWrapper";

    /**
     * Prepended to the billing host taken from wise_billing_url, and to a preconnect clusterId
     * that does not already start with http.
     */
    private static final String PREFIX_HTTPS = "https://";



    /**
     * Header names for the request id and the client session id; getRequestBuilder sets both on
     * every request it builds, passing null as the request id when an overload without one is
     * used.
     */
    private static final String HEAD_REQUEST_ID = "Request-Id";
    private static final String HEAD_CLIENT_SESSION_ID = "Client-Session-Id";

    /**
     * Sent as the RoomType header of live subscribe requests, whatever room type the caller is in.
     */
    private static final int LIVE_ROOM_TYPE = 2;

    /**
     * Success value of the resultCode field in the media-server replies checked here; statistics
     * entries store it as 0 instead.
     */
    private static final int RESPONSE_OK = 10000;

    /**
     * Path appended to the media server for live subscription; the exit path below is used by
     * quitLive.
     */
    private final String SUBSCRIBE_LIVE_SDP = "/broadcast/subscribe";

    private final String EXIT_LIVE = "/broadcast/exit";
    /**
     * Media server chosen for this session: taken from the list head by getMediaServer, or set by
     * updateClusterId from a successful reply, and cleared only by reset. Once set it wins over
     * the ordered list, but an app-set URL still wins over it.
     */
    private String clusterId;
    private String mWisse;

    //other properties
    private static final int ENGINE_RTC = 4;

    //urls
    private static String RTC_PROBE_START = "/rtc/media/echo/start";
    private static String RTC_PROBE_STOP = "/rtc/media/echo/stop";
    private static String EXCHANGE_SDP = "/exchange";
    private static String EXIT = "/exit";
    private static String CHANGERESOLUTION = "/server/resolution/change";
    /**
     * buildCustomMS treats this value as a configured server only when it contains the text http.
     */
    private static String RONG_RTC_CONFIG_SERVER_URL = "MESERVER";
    /**
     * Static, so a URL set through setMediaServerUrl on any instance applies to all of them. When
     * non-empty it overrides clusterId and the list in getMediaServer, and detectorMediaServer
     * skips detection.
     */
    private static String RONG_RTC_MEDIA_SERVER_URL = "";

    /**
     * Feature header name, sent with the value XOR on every request built by getRequestBuilder.
     */
    private static final String FEATURE_SUPPORT_OBFUSCATION = "Udp-Obfuscation";

    /**
     * True from the start of a sniff in onIMConnectChanged until its listener reports success or
     * failure.
     */
    private boolean isSniffing;
    /**
     * Read from the navigation callEngine entry; it stays 0 when the key is absent, which
     * getMaxStreamCount maps to 30.
     */
    private int maxStreamCount;
    /**
     * Failover order of media servers, index 0 being preferred. buildMSList fills it lazily when
     * getMediaServer finds it empty, reset empties it, and needRetry and getMS read it by index
     * during failover.
     */
    private CopyOnWriteArrayList<MSWrapper> mOrderedMediaServer = new CopyOnWriteArrayList<>();

    /**
     * Wall-clock ms of the last sniff start; its initial 0 lets the first connected event sniff at
     * once.
     */
    private long lastSnifferTime = 0;

    /**
     * 2 * 3600 * 1000 = 7,200,000 ms, the minimum gap between two sniffs.
     */
    private final int TWO_HOURS = 2 * 3600 * 1000;
    /**
     * Attempt counter used by the token refresh in sendSDPOffer and by subscribe-error resends in
     * both exchange and live subscribe. Success in either flow resets it to 0, as do the failures
     * sendSDPOffer reports after a request. One field serves all three uses, so each sees counts
     * left by the others until a reset.
     */
    private int retry = 0;

    /**
     * Navigation preference key that, together with the value below, switches on gzip for
     * /exchange requests in getRequest.
     */
    private final String OPEN_GZIP = "openGzip";

    private final String TRUE_FLAG = "true";

    /**
     * Receives the key string carried by exchange and live subscribe replies; it may be null, in
     * which case that key is ignored.
     */
    private IUpdateUdpObfuscationKeyListener mObfuscationKeyListener;

    /**
     * Detector whose cached results buildDetectorMS weaves into the list and whose detectorServer
     * runs again after each IM reconnect.
     */
    private Detector mediaDetector = new MediaServerDetector();

    /**
     * Token sent in request headers and payloads; set by the caller, replaced after a token
     * refresh in sendSDPOffer, and cleared by quit.
     */
    private String rtcToken;

    /**
     * Wall-clock ms of the last successful /state/server reply over HTTP; preconnect skips its
     * request while inside the keep-alive window after it.
     */
    private long mPreconnectSuccessTime = 0;

    /**
     * Optional QUIC plugin; when set, preconnect goes through preheatQUICProtocol instead of the
     * plain HTTP probe.
     */
    private AbstractQuic mAbstractQuic = null;
    /**
     * Supplies the user id for headers and the synchronous token fetch used when the server
     * rejects the token.
     */
    private IMSignalWrapper mImSignal;

    /**
     * Both arguments are stored as given; the listener may be null, while the IM wrapper is used
     * on every getUserId call and on token refresh.
     */
    public MediaSignalWrapper(IMSignalWrapper imSignal, IUpdateUdpObfuscationKeyListener listener) {
        mObfuscationKeyListener = listener;
        mImSignal = imSignal;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    /**
     * Reports only whether the token is empty, masking its value as ***, then stores it. Null is
     * accepted and makes sendSDPOffer fail with the token-null error until a new token is set.
     */
    public void setRtcToken(String rtcToken) {
        ReportUtil.libStatusPrint(ReportUtil.TAG.GETRTCTOKEN, "desc", "MediaSignalWrapper.setRtcToken : " + (TextUtils.isEmpty(rtcToken) ? "empty" : "***"));
        this.rtcToken = rtcToken;
    }

    /**
     * Writes the static field through the instance, so every instance is affected. An empty string
     * restores the normal choice from clusterId and the list; a clusterId already cached is kept.
     */
    public void setMediaServerUrl(String RONG_RTC_MEDIA_SERVER_URL) {
        this.RONG_RTC_MEDIA_SERVER_URL = RONG_RTC_MEDIA_SERVER_URL;
        FinLog.d(TAG, "setMediaServerUrl as:: " + RONG_RTC_MEDIA_SERVER_URL);
    }

    /**
     * Fixed start index 0 for failover in exchange, quit and preconnect, so their first retry goes
     * to list entry 1, while calls started with -1 retry entry 0 first.
     */
    private int getBackupMediaServerIndex() {
        return 0;
    }

    /**
     * Resolution order is app URL, cached clusterId, then the list head, building the list on
     * first use. If the list still builds empty, the unset clusterId is returned. Example: no app
     * URL and no cluster, navigation gives primary P and backup B, detector and sniff caches
     * empty; the list becomes [P, B] and P is cached as clusterId for later calls.
     */
    public String getMediaServer() {
        // A media server set by the app takes precedence
        if (!TextUtils.isEmpty(RONG_RTC_MEDIA_SERVER_URL)) {
            return RONG_RTC_MEDIA_SERVER_URL;
        }

        if (!TextUtils.isEmpty(clusterId)) {
            return clusterId;
        }

        if (mOrderedMediaServer.isEmpty()) {
            buildMSList();
        }
        if (mOrderedMediaServer.isEmpty()) {//parse voip cache error or token format error
            return clusterId;
        }
        clusterId = getMS(0);
        FinLog.i(TAG, "Valid media server address :" + clusterId);
        return clusterId;
    }

    /**
     * On every CONNECTED status the detector cache is reset and a new detection starts with no
     * callback, so its result only reaches later list builds through getDetectorCache. The sniff
     * below is separate and also needs two hours since the last one, no active room and a
     * navigation server already in the list.
     */
    public void onIMConnectChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        RLog.i(TAG, "onIMConnectChanged status " + connectionStatus);
        if (connectionStatus == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            // Re-detect media servers after reconnecting
            resetDetector();
            detectorMediaServer(null);
        }

        // Sniff at most once every two hours, and only while not in a room
        if (System.currentTimeMillis() - lastSnifferTime >= TWO_HOURS
            && connectionStatus == IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED
            && !RTCEngineImpl.getInstance().isInRoom()
            && !TextUtils.isEmpty(getNavMS())) {
            RLog.i(TAG, "onIMConnectChanged sniff ");
            // Both fields are set before the request starts, so another connected event during the
            // sniff is held off by the two-hour check.
            isSniffing = true;
            lastSnifferTime = System.currentTimeMillis();
            // getNavMS is read again here; it returns the first type-3 entry, which parseMSFromNav
            // adds for the primary navigation server.
            SnifferManager.getInstance().snifferServer(getNavMS(), new SnifferListener() {
                @Override
                public void onSuccess(SnifferInfo snifferInfo) {
                    RLog.i(TAG, "sniff success() :" );
                    isSniffing = false;
                }

                @Override
                public void onFailed() {
                    isSniffing = false;
                    RLog.i(TAG, "sniff failed()");
                }
            });
        }
    }


    /**
     * True only when the first callEngine entry with engineType 4 has wwise equal to 1; the loop
     * stops at that entry even if a later one would match. Empty VoIP info gives false, and a
     * missing callEngine array or engineType throws JSONException, which is caught and also gives
     * false.
     */
    public boolean wisseIsEnable() {
        String voIPInfo = IMLibRTCClient.getInstance().getVoIPInfo();
        if (TextUtils.isEmpty(voIPInfo)) {
            return false;
        }
        try {
            JSONObject info = new JSONObject(voIPInfo);
            JSONArray callEngines = info.getJSONArray("callEngine");
            if (callEngines == null) {
                return false;
            }

            for (int i = 0; i < callEngines.length(); i++) {
                JSONObject callEngine = (JSONObject) callEngines.get(i);
                int engineType = callEngine.getInt("engineType");
                if (engineType == ENGINE_RTC) {
                    if (callEngine.has("wwise") && callEngine.optInt("wwise") == 1) {
                        return true;
                    }
                    break;
                }
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Appends into the live list rather than replacing it; its only caller invokes it when the
     * list is empty. A custom entry ends the build there; otherwise navigation servers come first,
     * the detector cache is woven in and sniffed servers go last. The return value reports a
     * non-empty list, though getMediaServer checks the list itself.
     */
    private boolean buildMSList() {
        buildCustomMS(mOrderedMediaServer);
        if (!mOrderedMediaServer.isEmpty()) { // if configured by mobile, do not parse voIP info any more
            FinLog.i(TAG, "buildMSList buildCustomMS finish");
            Log.e("sss", "buildMSList: buildCustomMS:" + mOrderedMediaServer);

            return true;
        }

        parseNav(mOrderedMediaServer);
        if (mOrderedMediaServer.isEmpty()) {//parse voip cache error or token format error
            FinLog.i(TAG, "buildMSList parseNav error");
            return false;
        }
        buildDetectorMS(mOrderedMediaServer);
        buildSniffedMS(mOrderedMediaServer);

        FinLog.i(TAG, "buildMSList build finish");
        Log.e("sss", "buildMSList: build finish:" + mOrderedMediaServer);
        return !mOrderedMediaServer.isEmpty();
    }

    /**
     * At most one entry is added: when both a configured server (type 6) and an app-set URL (type
     * 7) exist, the second assignment overwrites the first and only the app URL is kept.
     */
    private void buildCustomMS(List<MSWrapper> mOrderedMSList) {
        MSWrapper mediaServerWrapper = null;
        if (RONG_RTC_CONFIG_SERVER_URL.contains("http")) {
            mediaServerWrapper = MSWrapper.obtainSolved(6, RONG_RTC_CONFIG_SERVER_URL);
            FinLog.i(TAG, "Change mediaServer as configured: " + mediaServerWrapper.server);
        }
        if (!TextUtils.isEmpty(RONG_RTC_MEDIA_SERVER_URL)) {
            mediaServerWrapper = MSWrapper.obtainSolved(7, RONG_RTC_MEDIA_SERVER_URL);
            FinLog.i(TAG, "Change mediaServer as set: " + mediaServerWrapper.server);
        }

        if (mediaServerWrapper != null) {
            mOrderedMSList.add(mediaServerWrapper);
        }
    }

    /**
     * Reads the cached navigation JSON from the IM client. Every callEngine entry with engineType
     * 4 is used, so two such entries append two sets of servers and the later maxStreamCount wins.
     * timeOut is in seconds and sets the connect timeout of the default HttpClient: 10 becomes
     * 10000 ms, while zero or negative leaves it unchanged. Any exception is logged and the list
     * keeps what was added before it.
     */
    private void parseNav(List<MSWrapper> mOrderedMSList) {
        try {
            String voIPInfo = IMLibRTCClient.getInstance().getVoIPInfo();
            if (TextUtils.isEmpty(voIPInfo)) {
                FinLog.e(TAG, "Can't get VoIP info: please check whether is VoIP service available!!");
                return;
            }
            ReportUtil.libStatus(ReportUtil.TAG.RTCNAVIDATA, "navi", voIPInfo);

            JSONObject info = new JSONObject(voIPInfo);
            JSONArray callEngines = info.getJSONArray("callEngine");
            boolean hasRTCEngineConfig = false;
            for (int i = 0; i < callEngines.length(); i++) {
                JSONObject callEngine = (JSONObject) callEngines.get(i);
                int engineType = callEngine.getInt("engineType");
                if (engineType == ENGINE_RTC) {
                    hasRTCEngineConfig = true;
                    if (callEngine.has("timeOut")) {
                        int timeOut = callEngine.optInt("timeOut");
                        if (timeOut > 0) {
                            FinLog.d(TAG, "change timeOut as nav config : " + timeOut);
                            //set timeOut of HttpClient as nav
                            HttpClient.getDefault().CONNECT_TIME_OUT = timeOut * 1000;
                        }
                    }
                    maxStreamCount = callEngine.optInt("maxStreamCount");
                    parseMSFromNav(mOrderedMSList, callEngine);
                }
            }
            if (!hasRTCEngineConfig) {
                FinLog.e(TAG,"Current selection is not RTC Engine. Please check navigation settings:: " + voIPInfo);
            }
        } catch (Exception e) {
            FinLog.e(TAG, "parseVoIPInfo error: " + e.getMessage());
        }
    }

    /**
     * Appends the primary mediaServer as type 3, then each backupMediaServer string as type 4 in
     * array order, skipping empty or whitespace-only entries. Example: mediaServer P with backups
     * [B1, " ", B2] adds P, B1 and B2 in that order.
     */
    private void parseMSFromNav(List<MSWrapper> mOrderedMSList, JSONObject callEngine) {
        String mediaServer = callEngine.optString("mediaServer");
        FinLog.i(TAG, "parseNavMSInfo mediaServer:" + mediaServer);
        if (!TextUtils.isEmpty(mediaServer)) {
            mOrderedMSList.add(MSWrapper.obtainSolved(3, mediaServer));
        }

        JSONArray backupMediaServers = callEngine.optJSONArray("backupMediaServer");
        if (backupMediaServers != null) {
            for (int j = 0; j < backupMediaServers.length(); j++) {
                String mediaServ = backupMediaServers.optString(j);
                if (!TextUtils.isEmpty(mediaServ) && !TextUtils.isEmpty(mediaServ.trim())) {
                    mOrderedMSList.add(MSWrapper.obtainSolved(4, mediaServ));
                }
            }
            FinLog.i(TAG, "parseNavMSInfo backupMediaServers:" + backupMediaServers);
        }
        printOrderedServer("nav parseVoIPInfo end ", mOrderedMSList);
    }

    /**
     * Appends every cached sniff result as type 5 after the navigation and detected servers, so
     * these are tried last during failover.
     */
    private void buildSniffedMS(List<MSWrapper> mOrderedMSList) {
        ArrayList<String> sniffedCache = SnifferManager.getInstance().getSniffedCache();
        if (!sniffedCache.isEmpty()) {
            for (String sniffMS : sniffedCache) {
                mOrderedMSList.add(MSWrapper.obtainSolved(5, sniffMS));
            }
        }

    }

    // return the server address of the media server in the nav
    private String getNavMS() {
        // Empty when the list has not been built or holds no type-3 entry, for example when only a
        // custom server was configured; onIMConnectChanged then skips sniffing.
        if (mOrderedMediaServer.isEmpty()) {
            return "";
        }
        for (MSWrapper msWrapper : mOrderedMediaServer) {
            if ((msWrapper.type == 3) && !TextUtils.isEmpty(msWrapper.server)) {
                return msWrapper.server;
            }
        }
        return "";
    }

    /**
     * Plain indexed read; failover callers check needRetry first, which keeps backupIndex + 1
     * inside the list.
     */
    private String getMS(int index) {
        return mOrderedMediaServer.get(index).server;
    }

    /**
     * True when an entry exists after index. Example: with three servers, index 1 gives 3 > 2, so
     * entry 2 is tried; index 2 gives 3 > 3, false, and the caller reports failure. Index -1 makes
     * entry 0 the first retry and is false only for an empty list.
     */
    private boolean needRetry(int index) {
        return (mOrderedMediaServer.size() > (index + 1));
    }

    /**
     * Iterates a snapshot copy so changes to the list during logging do not affect the loop, then
     * trims the final separator: entries A and B log as A, B.
     */
    private void printOrderedServer(String methodName, List<MSWrapper> mOrderedMSList) {
        if (mOrderedMSList == null) {
            FinLog.i(TAG, "printOrderedServer orderedServer is null!");
            return;
        }

        StringBuilder sb = new StringBuilder();
        CopyOnWriteArrayList<MSWrapper> orderCopy = new CopyOnWriteArrayList<>(mOrderedMSList);
        for (MSWrapper server : orderCopy) {
            sb.append(server.server).append(", ");
        }
        FinLog.i(TAG, methodName + "printOrderedServer: " + (sb.length() >= 2 ? sb.substring(0, sb.length() - 2) : ""));
    }

    /**
     * Posts startSeconds and endSeconds as startUTC and endUTC to the billing URL learned from an
     * exchange reply. Nothing is sent while that URL or the token is empty, and the reply is only
     * logged; no result reaches the caller.
     */
    public void reportWisseInfo(final String roomId, int roomType, final String sessionId,
                                long startSeconds, long endSeconds) {
        if (TextUtils.isEmpty(this.mWisse)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("startUTC", startSeconds);
            object.put("endUTC", endSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(rtcToken)) {
            return;
        }

        // This request uses its own header set, with Session-Id, an empty App-Id and a time-based
        // Request-Id, instead of getRequestBuilder.
        Request.Builder builder =
                new Request.Builder().url(this.mWisse).method("POST").
                        header("Token", getRtcToken()).
                        header("User-Id", getUserId()).
                        header(HEAD_REQUEST_ID, String.valueOf(System.currentTimeMillis())).
                        header("App-Key", getAppKey()).
                        header("Room-Id", roomId).
                        header("App-Id", "").
                        header("Session-Id", sessionId).
                        header("RoomType",
                                String.valueOf(roomType)).
                        body(object.toString());
        Request request = builder.build();
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                Log.d("jg", "reportWisseInfo onResponse result is " + result);
            }

            @Override
            public void onFailure(int errorCode) {
                Log.d("jg", "reportWisseInfo onFailure errorCode is " + errorCode);
            }
        });
    }

    /**
     * Starts an exchange on getMediaServer at failover index 0 with a new statistics list. Each
     * attempt that gets a reply or a transport failure adds one entry to that list, and the final
     * result carries all of them. roomType supplies both the room type and the media type values.
     */
    public void sendSDPOffer(final String roomId, SessionDescription description, String clientSessionId,
                             String sessionId, String requestId, List<? extends IStreamResource> dataInfo,
                             List<? extends IStreamResource> subscribelist,
                             RCRTCRoomType roomType, String autoMixJson, String role,
                             final IRCRTCResultDataCallback<ExchangeSDPDataResult> callback) {
        List<StatisticsUtils.HTTPRequestInfo> httpRequestInfos = new ArrayList<>();
        sendSDPOffer(roomId, description, getMediaServer(), false, clientSessionId, sessionId, requestId, getBackupMediaServerIndex(), dataInfo,
                subscribelist, roomType.getRoomType(), roomType.getMediaType(), autoMixJson, role, httpRequestInfos, callback);
    }

    /**
     * Send SDP to media server.
     *  @param roomId          Room ID.
     * @param sessionDescription    SDP data.
     * @param mediaServerAddress    Media server address.
     * @param isRetry          True if it is a retry call, false if it is not.
     * @param clientSessionId  Client session ID.
     *  @param requestId       Request ID.
     * @param backupIndex      Backup server index.
     * @param dataInfo         A collection of local stream data.
     * @param subscribelist    The list of subscribers.
     * @param roomType         Room type.
     * @param liveType         Live type.
     * @param infos            HTTP request information.
     * @param callback         Callback.
     */
    private void sendSDPOffer(final String roomId, final SessionDescription sessionDescription,
                              final String mediaServerAddress, final boolean isRetry, final String clientSessionId,
                              final String sessionId, final String requestId, final int backupIndex, final List<? extends IStreamResource> dataInfo,
                              final List<? extends IStreamResource> subscribelist, final int roomType, final int liveType,
                              final String autoMixJSON, final String role, final List<StatisticsUtils.HTTPRequestInfo> infos,
                              final IRCRTCResultDataCallback<ExchangeSDPDataResult> callback) {

        // Both checks run again before every attempt, resends included, so a token cleared
        // meanwhile by quit ends the chain with the token-null error.
        if (TextUtils.isEmpty(roomId)) {
            if (callback != null) {
                callback.onFailed(new ExchangeSDPDataResult(infos), RTCErrorCode.RongRTCCodeNotInRoom);
            }
            return;
        }
        if (TextUtils.isEmpty(this.rtcToken)) {
            ReportUtil.libError(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId,
                    RTCErrorCode.RongRTCCodeRTCTokenIsNull.getValue(), RTCErrorCode.RongRTCCodeRTCTokenIsNull.getReason());
            if (callback != null) {
                callback.onFailed(new ExchangeSDPDataResult(infos), RTCErrorCode.RongRTCCodeRTCTokenIsNull);
            }
            return;
        }

        JSONObject payload = new JSONObject();
        // Subscribed streams keyed as streamId_mediaTypeValue; recordSsrcInfo later removes the
        // ones the server confirms, and the rest are logged as having no SSRC.
        HashMap<String, IStreamResource> streamMap = new HashMap<>();
        try {
            //ssrc statistics
            if (subscribelist != null && !subscribelist.isEmpty()) {
                for (IStreamResource resource : subscribelist) {
                    streamMap.put(resource.getStreamId() + "_" + resource.getMediaType().getValue(), resource);
                }
            }

            JSONObject sdpObject = new JSONObject();
            // extend carries video sizes, audio scenario, camera states and role; resolutionInfo
            // below sends the same sizes again in a per-stream map form.
            JSONObject extend = getExtendInfo(dataInfo, role);
            JSONArray subscribeList = parseSubscribeList(subscribelist);
            ReportUtil.libTaskNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|mediaUrl|isRetry|subList|sdp", roomId, mediaServerAddress, isRetry, subscribeList.toString(), sessionDescription.toJsonString());
            // The enum name is lowercased, so OFFER is sent as offer.
            sdpObject.put("type", sessionDescription.type.name().toLowerCase());
            sdpObject.put("sdp", sessionDescription.description);
            payload.put("sdp", sdpObject);
            payload.put("subscribeList", subscribeList);
            payload.put("resolutionInfo", getResolutionInfo(dataInfo));
            payload.put("token", rtcToken);
            payload.put("extend", extend);
            payload.put("capabilityVersion", 1);
            payload.put("ipType", DetectorParser.getIpType());
            // pushOtherRooms is sent only for the three live room types and only with a non-empty
            // autoMixJSON. The text must parse as a JSON array, otherwise the JSONException below
            // fails the call with a parameter error before any request is made.
            if (roomType == RCRTCRoomType.LIVE_AUDIO.getRoomType() ||
                    roomType == RCRTCRoomType.LIVE_AUDIO_VIDEO.getRoomType() ||
                    roomType == RCRTCRoomType.CROSS_LIVE.getRoomType()) {
                if (!TextUtils.isEmpty(autoMixJSON)) {
                    payload.put("pushOtherRooms", new JSONArray(autoMixJSON));
                    FinLog.i(TAG, "sendSDPOffer autoMixJSON: " + autoMixJSON);
                    ReportUtil.libStatus(ReportUtil.TAG.SDPEXCHANGE, "pushOtherRooms", autoMixJSON);
                }
            }
            FinLog.i(TAG, "sendSDPOffer extend: " + extend.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            ReportUtil.libError(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId,
                    RTCErrorCode.RongRTCCodeParameterError.getValue(), e.getMessage());
            if (callback != null) {
                callback.onFailed(new ExchangeSDPDataResult(infos), RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        // Measured per attempt; each callback stores its own duration, request id and server in a
        // new HTTPRequestInfo.
        final long startTime = System.currentTimeMillis();
        // This overload carries the request id, and getRequest turns on gzip for /exchange when
        // navigation asks for it.
        final Request request = getRequest(rtcToken, roomId, roomType, clientSessionId, requestId, EXCHANGE_SDP, mediaServerAddress, payload);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                StatisticsUtils.HTTPRequestInfo info = new StatisticsUtils.HTTPRequestInfo();
                info.dur = System.currentTimeMillis() - startTime;
                info.rsid = requestId;
                info.msa = mediaServerAddress;
                infos.add(info);


                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.getInt("resultCode");
                    // Statistics store 0 for success and the raw server code otherwise.
                    info.cod = code == RESPONSE_OK ? 0 : code;
                    if (code == RESPONSE_OK) {
                        /**
                         * Server address carried in the response results.
                         * If it has been initialized, the server address shall be subject to the address in the results.
                         */
                        updateClusterId(mediaServerAddress, resultJson);
                        //Parse SDP Data.

                        JSONObject sdpJson = resultJson.getJSONObject("sdp");
                        // getJSONObject and getString throw when sdp or its fields are missing;
                        // that JSONException is handled below by moving to the next server, the
                        // same as a transport failure.
                        String sdpStr = sdpJson.getString("sdp");
                        String sdpTypeStr = sdpJson.getString("type");
                        // Only the string offer yields OFFER; answer and any empty or unknown
                        // value leave ANSWER.
                        SessionDescription.Type sdpType = SessionDescription.Type.ANSWER;
                        if (!TextUtils.isEmpty(sdpTypeStr)) {
                            if (sdpTypeStr.equals("answer")) {
                                sdpType = SessionDescription.Type.ANSWER;
                            } else if (sdpTypeStr.equals("offer")) {
                                sdpType = SessionDescription.Type.OFFER;
                            }
                        }
                        SessionDescription sdp = new SessionDescription(sdpType, sdpStr);
                        // publishList is required here: a reply without it throws and takes the
                        // failover path.
                        JSONArray publishList = resultJson.getJSONArray("publishList");
                        FinLog.d(TAG, "sendSDPOffer success res = \n" + publishList.toString());
                        String urls = "";
                        JSONObject urlsJson = null;
                        // urls is optional; its JSON text goes to the report and the object itself
                        // to the result, and they stay empty and null when it is absent.
                        if (resultJson.has("urls")) {
                            urlsJson = resultJson.optJSONObject("urls");
                            if (urlsJson != null) {
                                urls = urlsJson.toString();
                            }
                        }

                        //Parse udp Obfuscation.
                        parseUDPObfuscation(resultJson);

                        // The local publish list is parsed with the current user as owner, then
                        // the default microphone stream takes its SSRC from that list.
                        List<MediaResourceInfo> mediaData = parsePublishList(publishList);
                        setDefaultStreamContent(mediaData);
                        // The SEI lists default to empty lists when absent, while mcuPublishList
                        // stays null, so consumers of the result see a difference between the two.
                        List<MediaResourceInfo> seiPublishList = new ArrayList<>();
                        if (resultJson.has("seiPublishList")) {
                            JSONArray seiPublishArray = resultJson.getJSONArray("seiPublishList");
                            Log.d(TAG, "- sendSDPOffer: seiArray:" + seiPublishArray);
                            seiPublishList = parsePublishList(seiPublishArray);
                        }
                        List<MediaResourceInfo> mcuPublishList = null;
                        if (resultJson.has("mcuPublishList")) {
                            JSONArray mcuJSONArray = resultJson.getJSONArray("mcuPublishList");
                            ReportUtil.libStatus(ReportUtil.TAG.SDPEXCHANGE, "mcuPublishList", mcuJSONArray);
                            mcuPublishList = parsePublishList(mcuJSONArray);
                        }
                        List<MediaResourceInfo> seiMcuPublishList = new ArrayList<>();
                        if (resultJson.has("seiMcuPublishList")) {
                            JSONArray seiMcuPublishArray = resultJson.getJSONArray("seiMcuPublishList");
                            ReportUtil.libStatus(ReportUtil.TAG.SDPEXCHANGE, "seiMcuPublishList", seiMcuPublishArray);
                            seiMcuPublishList = parsePublishList(seiMcuPublishArray);
                        }
                        //parse subscribeErrorList
                        Pair<Boolean, List<MediaResourceInfo>> subscribeErrorRes =
                                handleExchangeSubscribeErrorList(resultJson, subscribelist, roomId);
                        // A resend keeps the same server, index, request id and statistics list,
                        // and this reply's SDP is dropped. The retry counter limits the chain to
                        // two resends in a row.
                        if (subscribeErrorRes.first) {
                            sendSDPOffer(roomId, sessionDescription, mediaServerAddress, isRetry, clientSessionId, sessionId, requestId, backupIndex, dataInfo, subscribelist,
                                    roomType, liveType, autoMixJSON, role, infos, callback);
                            return;
                        }
                        //将wise_billing_url 填充

                        final String wiseBillingUrl = resultJson.optString("wise_billing_url");
                        // Only a non-empty value replaces the billing URL; a later reply without
                        // it keeps the earlier one.
                        if (!TextUtils.isEmpty(wiseBillingUrl)) {
                            mWisse = PREFIX_HTTPS + wiseBillingUrl;
                        }
                        // Skipped when nothing was subscribed, since the map is then empty.
                        if (!streamMap.isEmpty()) {
                            JSONArray subscribeListResult = resultJson.optJSONArray("subscribedList");
                            recordSsrcInfo(roomId, clientSessionId, sessionId, requestId, mediaServerAddress, streamMap, subscribeListResult);
                        }
                        // getMediaServer here already returns the cluster set by updateClusterId
                        // above, unless an app URL is set.
                        ReportUtil.libResNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|liveInfo|clusterId|code|pubList|sdp", roomId, urls, getMediaServer(), 0,  publishList != null ? publishList.toString() : "[]", sdp.toJsonString());
                        // Success ends any token refresh or subscribe-error resend cycle for the
                        // next call.
                        retry = 0;
                        //success
                        if (callback != null) {
                            ExchangeSDPDataResult data = new ExchangeSDPDataResult(sdp, mediaData, urlsJson,
                                    mcuPublishList, seiPublishList, seiMcuPublishList,
                                    infos, subscribeErrorRes.second);
                            callback.onSuccess(data);
                        }
                    } else {
                        // RTCErrorCode.valueOf maps the numeric server code onto the SDK enum.
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(code);
                        info.cod = code;
                        // Token expired and not-in-room get one refresh. The first time retry is
                        // 0, so a new token is fetched on this callback thread and the same
                        // attempt is repeated with retry at 1; if the repeat meets either code
                        // again, retry is above 0 and the call fails with that code.
                        if (errorCode == RTCErrorCode.RongRTCCodeTokenExpired
                                || errorCode == RTCErrorCode.RongRTCCodeTokenNotInRoom) {
                            ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId, errorCode.getValue(), result);
                            if (retry > 0) {
                                retry = 0;
                                if (callback != null) {
                                    callback.onFailed(new ExchangeSDPDataResult(infos), errorCode);
                                }
                                return;
                            }
                            retry++;
                            // syncGetRTCToken returns only when the IM side answers; on failure
                            // its error code replaces the statistics code and is passed to the
                            // caller.
                            AsyncResult<String> token = mImSignal.syncGetRTCToken(roomId, roomType, liveType);
                            if (token.isFailed()) {
                                retry = 0;
                                if (callback != null) {
                                    info.cod = token.getErrorCode().getValue();//set real error code to statistics
                                    callback.onFailed(new ExchangeSDPDataResult(infos), token.getErrorCode());
                                }
                                return;
                            }
                            // The new token is stored in the field, so every later request uses
                            // it, not just this resend.
                            rtcToken = token.getData();
                            sendSDPOffer(roomId, sessionDescription, mediaServerAddress, isRetry, clientSessionId, sessionId, requestId, backupIndex, dataInfo, subscribelist,
                                    roomType, liveType, autoMixJSON, role, infos, callback);
                            return;
                        }
                        // Any other server code ends the call without trying another server.
                        ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId, errorCode.getValue(), result);
                        retry = 0;
                        if (callback != null) {
                            callback.onFailed(new ExchangeSDPDataResult(infos), errorCode);
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors, including missing required fields, try the next server through
                    // retrySendSDPOffer, with JsonParseError as the code if the list runs out.
                    ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId, RTCErrorCode.JsonParseError.getValue(), "Exception: " + e.getMessage() + " , result: " + result);
                    info.cod = RTCErrorCode.JsonParseError.getValue();
                    retrySendSDPOffer(roomId, sessionDescription, clientSessionId, sessionId, requestId, backupIndex, RTCErrorCode.JsonParseError, dataInfo, subscribelist, roomType, liveType, autoMixJSON, role, infos, callback);
                } catch (Exception exception) {
                    // Any other exception thrown in this handler fails the call at once with
                    // UnknownError and no failover.
                    ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc", roomId, RTCErrorCode.UnknownError.getValue(), "Exception: " + exception.getMessage() + " , result: " + result);
                    retry = 0;
                    if (callback != null) {
                        info.cod = RTCErrorCode.UnknownError.getValue();
                        callback.onFailed(new ExchangeSDPDataResult(infos), RTCErrorCode.UnknownError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Transport failures are recorded with the HTTP client's code and retried on the
                // next list entry; the caller sees that code only when the list runs out.
                StatisticsUtils.HTTPRequestInfo info = new StatisticsUtils.HTTPRequestInfo();
                info.dur = System.currentTimeMillis() - startTime;
                info.rsid = requestId;
                info.msa = mediaServerAddress;
                info.cod = errorCode;
                infos.add(info);

                ReportUtil.libError(ReportUtil.TAG.SDPEXCHANGE, FwLog.W, "roomId|code|desc", roomId, errorCode, "sendSDPOffer onFailure");
                RTCErrorCode errorType = RTCErrorCode.valueOf(errorCode);
                retrySendSDPOffer(roomId, sessionDescription, clientSessionId, sessionId, requestId, backupIndex, errorType, dataInfo, subscribelist, roomType, liveType, autoMixJSON, role, infos, callback);
            }
        });
    }

    /**
     * Decides whether an /exchange reply with subscribeErrorList is resent. Errors matching none
     * of the requested streams are dropped and give false with an empty list. Non-retryable errors
     * reset the counter and give false with the list. Retryable ones resend until retry reaches 2,
     * then reset and give the list. Example: three retryable replies in a row give resend, resend,
     * then the list to the caller.
     */
    private Pair<Boolean, List<MediaResourceInfo>> handleExchangeSubscribeErrorList(JSONObject resultJson,
                                                                                    List<? extends IStreamResource> allSubStream,
                                                                                    String roomId) throws JSONException {

        JSONArray array = resultJson.optJSONArray("subscribeErrorList");
        Boolean resend = false;
        // Returns (resend?, error entries); the shared counter is this.retry.
        if (array == null || array.length() == 0) {
            return Pair.create(resend, Collections.EMPTY_LIST);
        }
        String desc = "- handleExchangeSubscribeErrorList: subscribeErrorList fail:(/exchange) " + array;
        FinLog.d(TAG, desc);
        ReportUtil.libStatusNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|desc|", roomId, desc);
        final List<MediaResourceInfo> subscribeErrorMediaList = new ArrayList<>();
        final List<SubscribeErrorMediaResource> subscribeErrorList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object != null) {
                SubscribeErrorMediaResource resource = SubscribeErrorMediaResource.generate(object);
                subscribeErrorList.add(resource);
                // Each error entry becomes a MediaResourceInfo owned by the userId it names, so
                // the caller can tell whose stream failed.
                subscribeErrorMediaList.add(new MediaResourceInfo(object, resource.userId));
            }
        }

        final List<SubscribeErrorMediaResource> notSubscribedStreams =
                getUnSubscribedErrorListStreams(subscribeErrorList, allSubStream);
        if (notSubscribedStreams.isEmpty()) {
            ReportUtil.libStatusNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|desc|", roomId, "diff subscribeErrorList and subStreams list(no retry)");
            return Pair.create(resend, Collections.EMPTY_LIST);
        }
        // Default code for reports when no entry asks for a retry; otherwise the code of the first
        // retryable entry is used.
        RTCErrorCode errorCode = RTCErrorCode.RongRTCCodeResourceNotFoundError;

        boolean hasRetry = false;
        for (SubscribeErrorMediaResource errorMediaResource : subscribeErrorList) {
            if (errorMediaResource != null && errorMediaResource.isRetry) {
                hasRetry = true;
                errorCode = RTCErrorCode.valueOf(errorMediaResource.code);
                break;
            }
        }
        if (!hasRetry) {
            ReportUtil.libStatusNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc|canRetry", roomId, errorCode.getValue(), resultJson.toString(), resend);
            this.retry = 0;
            return Pair.create(resend, subscribeErrorMediaList);
        }
        if (this.retry == 2) {
            FinLog.d(TAG, "handleExchangeSubscribeErrorList fail(/exchange): retry end >>>  " + this.retry);
            this.retry = 0;
            ReportUtil.libStatusNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc|retryCount", roomId, errorCode.getValue(), resultJson.toString(), this.retry);
            return Pair.create(resend, subscribeErrorMediaList);
        } else {
            this.retry++;
            FinLog.d(TAG, "handleExchangeSubscribeErrorList fail(/exchange): retry count >>>  " + this.retry);
            ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc|retryCount", roomId, errorCode.getValue(), resultJson.toString(), this.retry);
            resend = true;
            return Pair.create(resend, subscribeErrorMediaList);
        }
    }

    // Collects the error entries whose msid matches one of the requested streams
    private List<SubscribeErrorMediaResource> getUnSubscribedErrorListStreams(
            List<SubscribeErrorMediaResource> errorList,
            List<? extends IStreamResource> allSubList) {
        final List<SubscribeErrorMediaResource> retryResources = new ArrayList<>();

        // With no requested streams every error counts. Otherwise an error matches when its msid
        // is a substring of a requested stream id, and it is added once per matching stream, so
        // duplicates can occur; both callers only test the result for emptiness.
        if (allSubList.isEmpty()) {
            retryResources.addAll(errorList);
            return retryResources;
        }

        for (int i = 0, size = errorList.size(); i < size; i++) {
            SubscribeErrorMediaResource errorMedia = errorList.get(i);
            if (errorMedia == null) {
                continue;
            }

            for (int j = 0, sSize = allSubList.size(); j < sSize; j++) {
                IStreamResource stream = allSubList.get(j);
                if (stream != null && !TextUtils.isEmpty(stream.getStreamId())) {
                    if (stream.getStreamId().contains(errorMedia.msid)) {
                        retryResources.add(errorMedia);
                    }
                }
            }
        }

        return retryResources;
    }


    /**
     * Removes from streamMap each stream listed in subscribedList, keyed as msid_mediaType, and
     * records one statistics entry for every stream left. Example: requested keys u1_1 and u2_1
     * with a subscribedList entry of msid u1 and mediaType 1 leave u2_1, which is recorded. The
     * map passed in is changed; both callers build a new one per attempt.
     */
    private void recordSsrcInfo(final String roomId, final String clientSessionId, final String sessionId, final String requestId,
                                final String mediaServerAddress, HashMap<String, IStreamResource> streamMap, JSONArray subscribeList) {

        if (subscribeList != null) {
            for (int i = 0; i < subscribeList.length(); i++) {
                try {
                    JSONObject object = subscribeList.getJSONObject(i);
                    streamMap.remove(object.optString("msid") + "_" + object.optString("mediaType"));
                } catch (JSONException exception) {
                    FinLog.e(TAG, "recordSsrcInfo error:" + exception.getMessage());
                }
            }
        }

        if (!streamMap.isEmpty()) {
            for (IStreamResource stream : streamMap.values()) {
                // obtain may return null, in which case that stream is not recorded.
                StatisticsUtils.NOSsrcInfo info = StatisticsUtils.getInstance().obtain(StatisticsUtils.NOSsrcInfo.class);
                if (info != null) {
                    info.setRoomId(roomId);
                    info.setClientSessionId(clientSessionId);
                    info.setServerSessionId(sessionId);
                    info.setRsId(requestId);
                    info.setMediaServerAddress(mediaServerAddress);
                    info.setTime(System.currentTimeMillis());
                    info.setResid(StatisticsUtils.getResIdFromStream(stream));
                    info.setSmct(StatisticsUtils.getSimulcastFromStream(stream));
                    info.setStp(StatisticsUtils.getStpFromStream(stream));
                    info.setMtp(StatisticsUtils.getMtpFromStream(stream));
                    info.setUserId(getUserId());
                    StatisticsUtils.getInstance().recordStatisticsInfo(info);
                }
            }
        }
    }

    /**
     * Matches the default microphone stream by tag and AUDIO type and copies the SSRC the server
     * assigned. A null stream or list leaves it untouched, and the default audio stream is cast to
     * RCMicOutputStreamImpl before the check.
     */
    private void setDefaultStreamContent(List<MediaResourceInfo> mediaList) {
        RCMicOutputStreamImpl stream = (RCMicOutputStreamImpl) RTCEngineImpl.getInstance().getDefaultAudioStream();
        if (stream != null && mediaList != null) {
            for (MediaResourceInfo res : mediaList) {
                if (res.getTag().equals(stream.getTag()) && RCRTCMediaType.AUDIO == res.getType()) {
                    stream.setSsrc(res.getSsrc());
                }
            }
        }
    }

    /**
     * Sends the new per-stream resolution map to the current server and turns the raw reply into
     * success or an error code. A reply that is not JSON or lacks an integer resultCode becomes a
     * parameter error. Failover starts at -1, so the first retry uses list entry 0.
     */
    public void onResolutionChanged(String roomId, final RCRTCRoomType roomType, String clientSessionId,
                                    final List<? extends IStreamResource> streamList,
                                    final IRCRTCResultCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.RESOLUTIONCHANGED, "roomId|roomType|resolutionInfo", roomId, roomType, getResolutionInfo(streamList).toString());
        changeResolution(roomId, roomType.getRoomType(), clientSessionId, getMediaServer(), streamList, -1, new IRCRTCResultDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("resultCode");
                    if (code == RESPONSE_OK) {
                        FinLog.v(TAG, "onResolutionChanged() success");
                        ReportUtil.libRes(ReportUtil.TAG.RESOLUTIONCHANGED, "code", 0);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(code);
                        ReportUtil.libError(ReportUtil.TAG.RESOLUTIONCHANGED, "code|msg", errorCode.getValue(), result);
                        if (callback != null) {
                            callback.onFailed(errorCode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.RESOLUTIONCHANGED, "code|msg", RTCErrorCode.RongRTCCodeParameterError.getReason(), result);
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                    }
                }
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                ReportUtil.libError(ReportUtil.TAG.RESOLUTIONCHANGED, "code|msg", errorCode.getValue(), errorCode.getReason());
                if (callback != null) {
                    callback.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * Only transport failures move to the next server; any reply body, even one with an error
     * code, goes to the callback unparsed. This overload has no request id, so gzip stays off and
     * Request-Id is null.
     */
    private void changeResolution(final String roomId, final int roomType, final String clientSessionId, String mediaServer,
                                  final List<? extends IStreamResource> streamList,
                                  final int backupIndex, final IRCRTCResultDataCallback<String> callback) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("resolutionInfo", getResolutionInfo(streamList));
            FinLog.i(TAG, "changeResolution:: " + payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }

        Request request = getRequest(getRtcToken(), roomId, roomType, clientSessionId, CHANGERESOLUTION, mediaServer, payload, false);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (needRetry(backupIndex)) {
                    changeResolution(roomId, roomType, clientSessionId, getMS(backupIndex + 1), streamList, backupIndex + 1, callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.valueOf(errorCode));
                    }
                }

            }
        });
    }


    /**
     * Passes the numeric room type on; meServer is the first server tried, with failover counted
     * from index 0.
     */
    public void quit(String roomId, RCRTCRoomType roomType, String clientSessionId, String meServer,
                     final IRCRTCResultCallback callback) {
        quit(roomId, roomType.getRoomType(), clientSessionId, meServer, callback);
    }

    /**
     * The stored token is read and cleared before the request, so even a failed exit leaves the
     * wrapper without a token until setRtcToken is called again. The request goes through
     * request(), which fails over to entry 1 and onward.
     */
    private void quit(final String roomId, int roomType, String clientSessionId, String mediaServer, final IRCRTCResultCallback callback) {
        // An empty room id fails at once and keeps the token, since clearing happens after this
        // check.
        if (TextUtils.isEmpty(roomId)) {
            callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        ReportUtil.libTask(ReportUtil.TAG.LEAVEROOM, "roomId|mediaUrl ", roomId, mediaServer);
        String token = getRtcToken();
        setRtcToken(null);
        JSONObject payload = new JSONObject();
        try {
            payload.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
            ReportUtil.libError(ReportUtil.TAG.LEAVEROOM, RTCErrorCode.RongRTCCodeParameterError, "roomId", roomId);
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
        }
        request(token, roomId, roomType, clientSessionId, EXIT, mediaServer, payload, false, getBackupMediaServerIndex(), new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("resultCode");
                    if (code == RESPONSE_OK) {
                        ReportUtil.libRes(ReportUtil.TAG.LEAVEROOM, roomId);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        ReportUtil.libError(ReportUtil.TAG.LEAVEROOM, "roomId|code|desc", roomId, code, "Server Result: " + result);
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(code));
                        }
                    }
                } catch (JSONException e) {
                    ReportUtil.libError(ReportUtil.TAG.LEAVEROOM, "roomId|code|desc", roomId, RTCErrorCode.JsonParseError.getValue(), "JSONException:" + e.getMessage());
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.JsonParseError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.LEAVEROOM, "roomId|code|desc", roomId, errorCode, "Http Request Failed");
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Generic POST with failover: on a transport failure it calls itself with the next list entry
     * and the same token and payload, while any reply goes straight to the callback. Example:
     * index 0 with list [A, B, C] retries on B, then C, then reports C's error code.
     */
    private void request(final String token, final String roomId, final int roomType, final String clientSessionId, final String path,
                         final String mediaServer, final JSONObject payload, final boolean isLive, final int backupIndex, final HttpClient.ResultCallback callback) {
        Request request = getRequest(token, roomId, roomType, clientSessionId, path, mediaServer, payload, isLive);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (needRetry(backupIndex)) {
                    request(token, roomId, roomType, clientSessionId, path, getMS(backupIndex + 1), payload, isLive, backupIndex + 1, callback);
                } else {
                    if (callback != null) {
                        callback.onFailure(errorCode);
                    }
                }
            }
        });
    }


    /**
     * Returns null for a null array and otherwise a list, shorter than the array when an entry
     * throws JSONException. Every entry is owned by the current user.
     */
    private List<MediaResourceInfo> parsePublishList(JSONArray list) {
        List<MediaResourceInfo> publishResources = null;
        if (list != null) {
            publishResources = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) list.get(i);
                    publishResources.add(new MediaResourceInfo(obj, getUserId()));
                } catch (JSONException e) {
                    FinLog.v(TAG, "e.getMessage() = " + e.getMessage());
                }
            }
            FinLog.v(TAG, "parsePublishList size: " + publishResources.size());
        }
        return publishResources;
    }

    /**
     * Maps each local video stream id to a one-element array holding its simulcast value and size,
     * such as 640X480; other streams are skipped and an input judged empty gives {}. Keys are
     * stream ids, so a repeated id keeps the last stream.
     */
    private JSONObject getResolutionInfo(List<? extends IStreamResource> dataInfo) {
        JSONObject videoArray = new JSONObject();
        if (RongRTCUtils.isEmpty(dataInfo)) {
            return videoArray;
        }

        try {
            for (IStreamResource stream : dataInfo) {
                if (!(stream instanceof ILocalVideoStreamResource)) {
                    continue;
                }
                ILocalVideoStreamResource videoProfile = (ILocalVideoStreamResource) stream;
                JSONObject video = new JSONObject();
                JSONArray array = new JSONArray();
                video.put("simulcast", videoProfile.getStreamType().getValue());
                video.put("resolution", videoProfile.getWidth() + "X" + videoProfile.getHeight());
                array.put(video);
                videoArray.put(stream.getStreamId(), array);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return videoArray;
    }

    /**
     * resolutionInfo lists every local video track with id, simulcast and size; audioScenario
     * takes the value of the last microphone stream, else the default; clientActions gives camera
     * on or off for video whose tag is non-empty and does not end in _tiny, on only in state
     * NORMAL. With no streams it returns {} without these keys or the role.
     */
    private JSONObject getExtendInfo(List<? extends IStreamResource> dataInfo, String role) {
        JSONObject extendJSONObject = new JSONObject();
        JSONArray resolutionInfo = new JSONArray();
        JSONArray modifyInfo = new JSONArray();
        try {
            if (RongRTCUtils.isEmpty(dataInfo)) {
                return extendJSONObject;
            }
            int audioScenario = RCRTCParamsType.AudioScenario.DEFAULT.getValue();
            for (IStreamResource stream : dataInfo) {
                if (stream instanceof RCMicOutputStreamImpl) {
                    audioScenario = ((RCMicOutputStreamImpl) stream).getAudioScenario().getValue();
                }
                if (!(stream instanceof ILocalVideoStreamResource)) {
                    continue;
                }
                ILocalVideoStreamResource videoProfile = (ILocalVideoStreamResource) stream;
                JSONObject video = new JSONObject();
                video.put("trackId", videoProfile.getStreamId());
                video.put("simulcast", videoProfile.getStreamType().getValue());
                video.put("resolution", videoProfile.getWidth() + "X" + videoProfile.getHeight());
                resolutionInfo.put(video);
                if (!TextUtils.isEmpty(videoProfile.getTag()) && !videoProfile.getTag().endsWith("_tiny")) {
                    JSONObject modifInfo = new JSONObject();
                    modifInfo.put("streamId", videoProfile.getStreamId());
                    modifInfo.put("camera", videoProfile.getResourceState() == RCRTCResourceState.NORMAL ? "on" : "off");
                    modifyInfo.put(modifInfo);
                }
            }
            extendJSONObject.put("resolutionInfo", resolutionInfo);
            extendJSONObject.put("audioScenario", audioScenario);
            extendJSONObject.put("clientActions", modifyInfo);

            if (!TextUtils.isEmpty(role)) {
                extendJSONObject.put("role", role);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extendJSONObject;
    }

    /**
     * Each stream becomes an object with its uri, plus simulcast for remote video. A stream whose
     * put throws is left out, which the log shows as subscribed below total.
     */
    private JSONArray parseSubscribeList(List<? extends IStreamResource> subscribeList) {
        JSONArray array = new JSONArray();
        for (IStreamResource stream : subscribeList) {
            try {
                JSONObject object = new JSONObject();
                object.put("uri", stream.getUri());
                if (stream instanceof IRemoteVideoStreamResource) {
                    object.put("simulcast", ((IRemoteVideoStreamResource) stream).getStreamType().getValue());
                }
                array.put(object);
            } catch (JSONException e) {

            }

        }
        FinLog.i(TAG, "subscribe stream total:" + subscribeList.size() + " / subscribed:" + array.length());
        Log.i(TAG, "parseSubscribeList () SubscribeList : " + array.toString());
        return array;
    }

    /**
     * Failover step for transport and JSON failures: resends the same offer to entry backupIndex +
     * 1 marked as a retry or, when none is left, resets retry and fails with the given code and
     * all collected statistics. Example: list [A, B] with the first attempt at index 0 failing
     * goes to B; if B fails too, index 1 has no successor and the call fails.
     */
    private void retrySendSDPOffer(String roomId, SessionDescription sessionDescription, String clientSessionId,
                                   String sessionId, String requestId, int backupIndex, RTCErrorCode code, List<? extends IStreamResource> dataInfo, List<? extends IStreamResource> subscribelist, int roomType, int liveType, String autoMixJSON, String role, List<StatisticsUtils.HTTPRequestInfo> infos, IRCRTCResultDataCallback<ExchangeSDPDataResult> callback) {
        if (needRetry(backupIndex)) {
            String mediaServer = getMS(backupIndex + 1);
            FinLog.i(TAG, "sendSDPOffer retry with mOrderedMediaServer: " + mediaServer);
            sendSDPOffer(roomId, sessionDescription, mediaServer, true, clientSessionId, sessionId, requestId, backupIndex + 1, dataInfo, subscribelist, roomType, liveType, autoMixJSON, role, infos, callback);
        } else {
            retry = 0;
            if (callback != null) {
                callback.onFailed(new ExchangeSDPDataResult(infos), code);
            }
        }
    }

    /**
     * Forwards the key string found in the reply to the listener given at construction; nothing
     * happens without a listener or without the field, and a JSONException is ignored.
     */
    private void parseUDPObfuscation(JSONObject resultJson) {
        try {
            if (mObfuscationKeyListener != null) {
                if (resultJson != null && resultJson.has("udpObfuscationKey")) {
                    String key = resultJson.getString("udpObfuscationKey");
                    mObfuscationKeyListener.onUpdate(key);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The getRequest overloads differ in taking a request id and an isLive flag; forms without
     * isLive pass false, and both forms with a request id end in the overload that may add gzip.
     */
    private Request getRequest(String token, String roomId, int roomType, String clientSessionId, String path,
                               String mediaServer, JSONObject payload) {
        return getRequest(token, roomId, roomType, clientSessionId, path, mediaServer, payload, false);
    }

    private Request getRequest(String token, String roomId, int roomType, String clientSessionId, String requestId,
                               String path, String mediaServer, JSONObject payload) {
        return getRequest(token, roomId, roomType, clientSessionId, requestId, path, mediaServer, payload, false);
    }

    /**
     * Requests built here carry a null request id and never use gzip.
     */
    private Request getRequest(String token, String roomId, int roomType, String clientSessionId, String path,
                               String mediaServer, JSONObject payload, boolean isLive) {
        return getRequestBuilder(token, roomId, roomType, clientSessionId, path, mediaServer, isLive)
                .body(payload.toString())
                .build();
    }

    /**
     * gzip is turned on only for the /exchange path and only when the navigation preference
     * openGzip equals true, ignoring case.
     */
    private Request getRequest(String token, String roomId, int roomType, String clientSessionId, String requestId, String path,
                               String mediaServer, JSONObject payload, boolean isLive) {
        Request.Builder builder =
                getRequestBuilder(token, roomId, roomType, clientSessionId, requestId, path, mediaServer, isLive)
                        .body(payload.toString());

        //openGzip
        if (path.equals(EXCHANGE_SDP) && TRUE_FLAG.equalsIgnoreCase(IMLibRTCClient.getInstance().
                getNavPreferenceValue(OPEN_GZIP))) {
            Log.d(TAG, "- getRequest: openGzip:true");
            builder.gzipEnable(true);
        }
        return builder.build();
    }

    private Request.Builder getRequestBuilder(String token, String roomId, int roomType, String clientSessionId,
                                              String path, String mediaServer, boolean isLive) {
        return getRequestBuilder(token, roomId, roomType, clientSessionId, path, mediaServer, isLive, null);
    }

    /**
     * The two eight-argument builders differ only in where the boolean sits: requestId before path
     * here, requestId last in the full form, so the argument order decides which one runs.
     */
    private Request.Builder getRequestBuilder(String token, String roomId, int roomType, String clientSessionId,
                                              String requestId, String path, String mediaServer, boolean isLive) {
        return getRequestBuilder(token, roomId, roomType, clientSessionId, path, mediaServer, isLive, requestId);
    }

    /**
     * Builds the common POST. The URL joins server and path without a separator, so server S and
     * /exchange give S/exchange. Headers carry SDK version, app key, token, room, a client type of
     * Android|model|OS release, room type, user id, the XOR feature flag, client session and
     * request id; callers set the body.
     */
    private Request.Builder getRequestBuilder(String token, String roomId, int roomType, String clientSessionId,
                                              String path, String mediaServer, boolean isLive, String requestId) {
        return new Request.Builder()
                .url(mediaServer + path)
                .method("POST")
                .header("clientVersion", RCRTCEngine.getVersion())
                .header("App-Key", getAppKey())
                .header("Token", token)
                .header("RoomId", roomId)
                .header("clientType", "Android" + "|" + DeviceUtils.getBuildModel() + "|" + Build.VERSION.RELEASE)
                .header("RoomType", String.valueOf(roomType))
                .header("UserId", getUserId())
                .header(FEATURE_SUPPORT_OBFUSCATION, "XOR")
                .header(HEAD_CLIENT_SESSION_ID, clientSessionId)
                .header(HEAD_REQUEST_ID, requestId);
    }

    /**
     * Falls back to 30 when navigation gave 0 or no value; other values, negative ones included,
     * are returned as read.
     */
    public int getMaxStreamCount() {
        return maxStreamCount == 0 ? 30 : maxStreamCount;
    }

    /**
     * Starts a live subscription on the current server with failover index -1, so the first retry
     * uses list entry 0, and with a new statistics list.
     */
    public void subscribeLive(SessionDescription sd, String liveUrl, RCRTCAVStreamType avType,
                               List<? extends IStreamResource> streamList, String sessionId, String clientSessionId,
                              String requestId, String roomId,
                              IRCRTCResultDataCallback<SubscribeLiveDataResult> callback) {
        List<StatisticsUtils.HTTPRequestInfo> httpRequestInfos = new ArrayList<>();
        subscribeLive(sd, liveUrl, avType, streamList, false, getMediaServer(), sessionId, clientSessionId, -1, requestId, roomId, httpRequestInfos, callback);
    }

    /**
     * Reads the user id from the IM wrapper on every call and logs it; several requests call it
     * more than once while building.
     */
    private String getUserId() {
        String userId = mImSignal.getUserId();
        FinLog.i(TAG, "userId = " + userId);
        return userId;
    }

    /**
     * subscribe live stream data
     */
    private void subscribeLive(final SessionDescription sdp, final String liveUrl, final RCRTCAVStreamType avType,
                               final List<? extends IStreamResource> allSubStreams, final boolean isRetry, final String mediaServer,
                               final String sessionId, final String clientSessionId, final int backupIndex,
                               final String requestId, final String roomId,
                               final List<StatisticsUtils.HTTPRequestInfo> httpRequestInfos,
                               final IRCRTCResultDataCallback<SubscribeLiveDataResult> callback) {
        // The payload always carries the SDP and newVersionFlag; liveUrl and mediaType are added
        // only with a liveUrl, simulcast only then and when it is not -1, and subscribeList only
        // for a non-empty stream list.
        ReportUtil.libTask(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|mediaUrl|userId|isRetry|sdp", liveUrl, mediaServer, getUserId(), isRetry, sdp.toJsonString());
        JSONObject payload = new JSONObject();
        try {
            JSONObject sdpObject = new JSONObject();
            sdpObject.put("type", sdp.type.name().toLowerCase());
            sdpObject.put("sdp", sdp.description);
            payload.put("sdp", sdpObject);
            payload.put("capabilityVersion", 1);
            payload.put("newVersionFlag", true);
            if (!TextUtils.isEmpty(liveUrl)) {
                payload.put("liveUrl", liveUrl);
                if (avType.getSimulcast() != -1 ) {
                    payload.put("simulcast", avType.getSimulcast());
                }
                payload.put("mediaType", avType.getMediaType());
            }
            if (!RongRTCUtils.isEmpty(allSubStreams)) {
                payload.put("subscribeList", parseSubscribeList(allSubStreams));
            }
            FinLog.i(TAG, "subscribeLive sdpInfo: " + payload + "   \nuserId:" + getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc", liveUrl, RTCErrorCode.RongRTCCodeParameterError.getValue(), "JSONException: " + e.getMessage());
            if (callback != null) {
                callback.onFailed(new SubscribeLiveDataResult(httpRequestInfos),
                        RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        String token = getRtcToken();
        final long startTime = System.currentTimeMillis();
        // RoomId header is the user id and RoomType is fixed at 2; Session-Id is added only when
        // the caller knows it.
        Request.Builder builder = getRequestBuilder(token, getUserId(), LIVE_ROOM_TYPE, clientSessionId, SUBSCRIBE_LIVE_SDP, mediaServer, true, requestId);
        if (!TextUtils.isEmpty(sessionId)) {
            builder.header("Session-Id", sessionId);
        }
        HashMap<String, IStreamResource> streamMap = new HashMap<>();
        if (allSubStreams != null && !allSubStreams.isEmpty()) {
            for (IStreamResource resource : allSubStreams) {
                streamMap.put(resource.getStreamId() + "_" + resource.getMediaType().getValue(), resource);
            }
        }
        Request request = builder.body(payload.toString()).build();
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                StatisticsUtils.HTTPRequestInfo httpRequestInfo = new StatisticsUtils.HTTPRequestInfo();
                try {
                    httpRequestInfo.dur = System.currentTimeMillis() - startTime;
                    httpRequestInfo.rsid = requestId;
                    httpRequestInfo.msa = mediaServer;
                    // The statistics entry is added before parsing, so a JSON failure still
                    // appears in the list, with its code set in the catch below.
                    httpRequestInfos.add(httpRequestInfo);
                    JSONObject resultJSON = new JSONObject(result);
                    int resultCode = resultJSON.getInt("resultCode");
                    httpRequestInfo.cod = resultCode == RESPONSE_OK ? 0 : resultCode;
                    if (resultCode == RESPONSE_OK) {
                        FinLog.d(TAG, "subscribeLive SDP success (/broadcast/subscribe) " + result);
                        // Success moves clusterId to the cluster reported by this server.
                        updateClusterId(mediaServer, resultJSON);
                        List<MediaResourceInfo> mediaList = null;
                        // SSRC records and the media list depend on mcuPublishList; without it the
                        // result carries a null list and no records are written.
                        if (resultJSON.has("mcuPublishList")) {
                            if (!streamMap.isEmpty()) {
                                JSONArray subscribeList = resultJSON.optJSONArray("subscribedList");
                                recordSsrcInfo(roomId, clientSessionId, sessionId, requestId, mediaServer, streamMap, subscribeList);
                            }
                            mediaList = parsePublishList(resultJSON.optJSONArray("mcuPublishList"));
                        } else {
                            FinLog.e(TAG, "subscribeLive: not have <mcuPublishList> Field");
                        }
                        // This local roomId, read from the reply, shadows the parameter from here
                        // on: the SSRC records above use the caller's room id, while reports, the
                        // error handling and the result below use the server's value, possibly
                        // empty.
                        String roomId = resultJSON.optString("roomId");
                        FinLog.d(TAG, "subscribeLive: roomId =" + roomId);
                        if (TextUtils.isEmpty(roomId)) {
                            FinLog.e(TAG, "subscribeLive response roomId is Null");
                        }
                        JSONObject sdpJSON = resultJSON.getJSONObject("sdp");
                        String sdpStr = sdpJSON.getString("sdp");
                        String sdpTypeStr = sdpJSON.getString("type");
                        SessionDescription.Type sdpType = SessionDescription.Type.ANSWER;
                        if (!TextUtils.isEmpty(sdpTypeStr)) {
                            if (sdpTypeStr.equals("answer")) {
                                sdpType = SessionDescription.Type.ANSWER;
                            } else if (sdpTypeStr.equals("offer")) {
                                sdpType = SessionDescription.Type.OFFER;
                            }
                        }
                        // Checked after the SDP is read but before it is used, so a handled error
                        // list discards this reply's SDP.
                        if (handleBroadcastSubscribeErrorList(resultJSON, roomId, callback, sdp, liveUrl, avType,
                                allSubStreams, backupIndex, sessionId, clientSessionId, requestId, httpRequestInfos)) {
                            return;
                        }
                        SessionDescription responseSdp = new SessionDescription(sdpType, sdpStr);
                        ReportUtil.libRes(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "code|roomId|sdp", 0, roomId, responseSdp.toJsonString());
                        //Parse udp Obfuscation.
                        parseUDPObfuscation(resultJSON);
                        // Resetting here ends any resend cycle started by the error list handling.
                        retry = 0;
                        if (callback != null) {
                            callback.onSuccess(new SubscribeLiveDataResult(responseSdp, mediaList, roomId, httpRequestInfos));
                        }
                    } else {
                        // Server error codes are final here: no token refresh and no failover,
                        // unlike sendSDPOffer.
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(resultCode);
                        ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc", liveUrl, errorCode.getValue(), result);
                        if (callback != null) {
                            callback.onFailed(new SubscribeLiveDataResult(httpRequestInfos), errorCode);
                        }
                    }
                } catch (JSONException e) {
                    ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc", liveUrl, RTCErrorCode.JsonParseError.getValue(), "JSONException: " + e.getMessage() + " , result: " + result);
                    httpRequestInfo.cod = RTCErrorCode.JsonParseError.getValue();
                    // JSON errors fail over like transport errors, and statistics already hold
                    // JsonParseError for this attempt.
                    if (needRetry(backupIndex)) {
                        String mediaServer = getMS(backupIndex + 1);
                        FinLog.i(TAG, "subscribeLive retry with mOrderedMediaServer: " + mediaServer);
                        subscribeLive(sdp, liveUrl, avType, allSubStreams, true, mediaServer, sessionId,
                                clientSessionId, backupIndex + 1, requestId, roomId, httpRequestInfos, callback);
                    } else {
                        if (callback != null) {
                            callback.onFailed(new SubscribeLiveDataResult(httpRequestInfos), RTCErrorCode.JsonParseError);
                        }
                    }

                } catch (Exception e) {
                    // Other exceptions fail at once with UnknownError and no failover.
                    ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc", liveUrl, RTCErrorCode.UnknownError.getValue(), "Exception: " + e.getMessage() + " , result: " + result);
                    httpRequestInfo.cod = RTCErrorCode.UnknownError.getValue();
                    if (callback != null) {
                        callback.onFailed(new SubscribeLiveDataResult(httpRequestInfos),
                                RTCErrorCode.UnknownError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Records the attempt and tries list entry backupIndex + 1; the caller sees the
                // HTTP code only when no entry is left.
                StatisticsUtils.HTTPRequestInfo httpRequestInfo = new StatisticsUtils.HTTPRequestInfo();
                httpRequestInfo.dur = System.currentTimeMillis() - startTime;
                httpRequestInfo.rsid = requestId;
                httpRequestInfo.msa = mediaServer;
                httpRequestInfo.cod = errorCode;
                httpRequestInfos.add(httpRequestInfo);
                ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, FwLog.W, "liveUrl|code|desc", liveUrl, errorCode, "HttpRequest Failed");
                if (needRetry(backupIndex)) {
                    String mediaServer = getMS(backupIndex + 1);
                    FinLog.i(TAG, "subscribeLive retry with mOrderedMediaServer: " + mediaServer);
                    subscribeLive(sdp, liveUrl, avType, allSubStreams, true, mediaServer, sessionId,
                            clientSessionId, backupIndex + 1, requestId, roomId, httpRequestInfos, callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(new SubscribeLiveDataResult(httpRequestInfos),
                                RTCErrorCode.valueOf(errorCode));
                    }
                }
            }
        });
    }

    /**
     * Returns true when it has already answered the caller or started a resend, so subscribeLive
     * must stop; false lets the normal success path run. Non-retryable errors and an exhausted
     * retry both end in onSuccess with the error list and a new, empty statistics list. Retryable
     * errors resend unless retry is already 2: from 0 it resends and becomes 1, from 1 becomes 2,
     * at 2 reports and resets to 0.
     */
    private boolean handleBroadcastSubscribeErrorList(JSONObject resultJson,
                                                       String roomId,
                                                       final IRCRTCResultDataCallback<SubscribeLiveDataResult> callback,
                                                       final SessionDescription sd,
                                                       final String liveUrl,
                                                       final RCRTCAVStreamType avType,
                                                       final List<? extends IStreamResource> allSubStreams,
                                                       final int backupIndex,
                                                       final String sessionId, final String clientSessionId,
                                                       final String requestId,
                                                       final List<StatisticsUtils.HTTPRequestInfo> httpRequestInfos) throws JSONException {

        // A missing or empty list is not an error; the empty case is still reported before
        // returning false.
        if (!resultJson.has("subscribeErrorList")) {
            return false;
        }
        JSONArray array = resultJson.getJSONArray("subscribeErrorList");
        if (array.length() == 0) {
            FinLog.d(TAG, "- handleBroadcastSubscribeErrorList: subscribeErrorList success(/exchange):");
            ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|desc", liveUrl, "- handleBroadcastSubscribeErrorList: subscribeErrorList success(/exchange):");
            return false;
        }
        String desc = "- handleBroadcastSubscribeErrorList: subscribeErrorList fail:(/exchange) " + array;
        FinLog.d(TAG, desc);
        ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|desc", liveUrl, desc);
        final List<MediaResourceInfo> subscribeErrorMediaList = new ArrayList<>();
        final List<SubscribeErrorMediaResource> subscribeErrorList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object != null) {
                SubscribeErrorMediaResource resource = SubscribeErrorMediaResource.generate(object);
                subscribeErrorList.add(resource);
                subscribeErrorMediaList.add(new MediaResourceInfo(object, resource.userId));
            }
        }

        final List<SubscribeErrorMediaResource> notSubscribedStreams =
                getUnSubscribedErrorListStreams(subscribeErrorList, allSubStreams);
        // Errors that match none of the requested streams are ignored and the reply is handled as
        // a plain success.
        if (notSubscribedStreams.isEmpty()) {
            ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl||desc|", liveUrl, "diff subscribeErrorList and allSubStreams list(no retry)");
            return false;
        }

        RTCErrorCode errorCode = RTCErrorCode.RongRTCCodeResourceNotFoundError;
        boolean hasRetry = false;
        for (SubscribeErrorMediaResource errorMediaResource : subscribeErrorList) {
            if (errorMediaResource != null && errorMediaResource.isRetry) {
                hasRetry = true;
                errorCode = RTCErrorCode.valueOf(errorMediaResource.code);
                break;
            }
        }
        // The success result here has no SDP or media list, only the error entries.
        if (!hasRetry) {
            ReportUtil.libErrorNotSplit(ReportUtil.TAG.SDPEXCHANGE, "roomId|code|desc|retry", roomId, errorCode.getValue(), resultJson.toString(), false);
            SubscribeLiveDataResult result = new SubscribeLiveDataResult(new ArrayList<StatisticsUtils.HTTPRequestInfo>());
            result.setSubscribeErrorMediaList(subscribeErrorMediaList);
            if (callback != null) {
                callback.onSuccess(result);
                FinLog.d(TAG, "handleBroadcastSubscribeErrorList fail(/exchange): not retry " + errorCode);
            }
            retry = 0;
            return true;
        }
        if (this.retry == 2) {
            FinLog.d(TAG, "handleBroadcastSubscribeErrorList fail(/exchange): retry end >>>  " + this.retry + "..." + callback);
            retry = 0;
            ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc|retryCount", liveUrl, errorCode.getValue(), resultJson.toString(), this.retry);
            SubscribeLiveDataResult result = new SubscribeLiveDataResult(new ArrayList<StatisticsUtils.HTTPRequestInfo>());
            result.setSubscribeErrorMediaList(subscribeErrorMediaList);
            if (callback != null) {
                callback.onSuccess(result);
                FinLog.d(TAG, "handleBroadcastSubscribeErrorList fail(/exchange): retry end >>> call onFailed >>  " + this.retry);
            }
        } else {
            this.retry++;
            // The resend targets list entry backupIndex + 1, or the server that just answered when
            // the list has no entry after backupIndex, while passing backupIndex unchanged.
            String retryServer = needRetry(backupIndex) ? getMS(backupIndex + 1) : getMediaServer();
            FinLog.d(TAG, "handleBroadcastSubscribeErrorList fail(/exchange): retry count >>>  " + this.retry + "...backupIndex..." + backupIndex + "....." + retryServer);
            ReportUtil.libError(ReportUtil.TAG.SUBSCRIBELIVESTREAM, "liveUrl|code|desc|retryCount", liveUrl, errorCode.getValue(), resultJson.toString(), this.retry);
            // The resend reuses the original request id, session ids and statistics list.
            subscribeLive(sd, liveUrl, avType, allSubStreams, true, retryServer, sessionId, clientSessionId, backupIndex, requestId, roomId, httpRequestInfos, callback);
        }
        return true;
    }

    //Update server address after getting server address
    private void updateClusterId(String mediaServer, JSONObject resultJson) {
        // The reported clusterId is normalized by MSWrapper.optSolveAddress. When the current
        // clusterId already contains it nothing changes, which also avoids a second QUIC preheat;
        // a new value is stored and preheated through SignalManager. With no reported value, the
        // server that answered becomes the cluster.
        String clusterId = MSWrapper.optSolveAddress(resultJson.optString("clusterId"));
        if (!TextUtils.isEmpty(clusterId)) {
            if (!TextUtils.isEmpty(this.clusterId) && this.clusterId.contains(clusterId)) {
                return;// do not preheat repeatedly
            }
            this.clusterId = clusterId;
            SignalManager.getInstance().preheatQUICProtocol(this.clusterId, null);
        } else {
            this.clusterId = mediaServer;
        }
        FinLog.i(TAG, "Change media server to clusterId: " + this.clusterId);
    }

    /**
     * Exits the live subscription on the current server with no failover; RoomId header is the
     * user id and the caller's roomType is sent. An empty liveUrl sends an empty JSON object.
     */
    public void quitLive(final String liveUrl, int roomType, String sessionId, String clientSessionId, final IRCRTCResultCallback callback) {
        String mediaServer = getMediaServer();
        ReportUtil.libTask(ReportUtil.TAG.LEAVELIVE, "liveUrl|mediaUrl|userId", liveUrl, mediaServer, getUserId());
        JSONObject payload = new JSONObject();
        try {
            if (!TextUtils.isEmpty(liveUrl)) {
                payload.put("liveUrl", liveUrl);
            }
        } catch (JSONException e) {
            ReportUtil.libError(ReportUtil.TAG.LEAVELIVE, "liveUrl|code|desc", liveUrl, RTCErrorCode.RongRTCCodeParameterError.getValue(), e.getMessage());
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
        }
        Request.Builder builder = getRequestBuilder(getRtcToken(), getUserId(), roomType, clientSessionId, EXIT_LIVE, mediaServer, true);
        if (!TextUtils.isEmpty(sessionId)) {
            builder.header("Session-Id", sessionId);
        }
        Request request = builder.body(payload.toString()).build();

        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject resultJSON = new JSONObject(result);
                    int resultCode = resultJSON.getInt("resultCode");
                    if (resultCode == RESPONSE_OK) {
                        ReportUtil.libRes(ReportUtil.TAG.LEAVELIVE, "code", 0);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        ReportUtil.libError(ReportUtil.TAG.LEAVELIVE, "code|mediaUrl|liveUrl|desc", resultCode, mediaServer, liveUrl, result);
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(resultCode));
                        }
                    }

                } catch (JSONException e) {
                    ReportUtil.libError(ReportUtil.TAG.LEAVELIVE, "liveUrl|code|desc", liveUrl, RTCErrorCode.JsonParseError.getValue(), "JSONException: " + e.getMessage() + " , result: " + result);
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.JsonParseError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.LEAVELIVE, "code|mediaUrl|liveUrl|desc", errorCode, mediaServer, liveUrl, "HttpRequest Failed");
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Set up mixed flow parameters
     * interface: http
     *
     * @param roomId           Room id
     * @param mixConfiguration Configuration
     * @param callBack         Call result
     */
    public void setMCUConfig(final String mediaUrl, final String roomId, String sessionId, String mixConfiguration, final IRCRTCResultDataCallback<String> callBack) {
        ReportUtil.libTask(ReportUtil.TAG.MCUCONFIGREQUEST, "serverUrl|roomId|sessionId|configJson", mediaUrl, roomId, sessionId, mixConfiguration);
        // Posts the mix configuration string as the body to mediaUrl plus /server/mcu/config, with
        // AppKey and SessionId header names added through addHeader rather than the
        // getRequestBuilder set; on code 10000 the raw reply is returned.
        Request request = new Request.Builder()
                .url(mediaUrl + "/server/mcu/config")
                .method("POST")
                .addHeader("RoomId", roomId)
                .addHeader("UserId", getUserId())
                .addHeader("AppKey", getAppKey())
                .addHeader("SessionId", sessionId)
                .addHeader("Token", getRtcToken())
                .body(mixConfiguration)
                .build();


        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(final String data) {
                // The raw reply is reported under the MCU_CONFIG tag before it is parsed.
                ReportUtil.libRes(ReportUtil.TAG.MCU_CONFIG, "roomId|response", roomId, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int resultCode = jsonObject.getInt("resultCode");
                    if (resultCode == RESPONSE_OK) {
                        ReportUtil.libRes(ReportUtil.TAG.MCUCONFIGREQUEST, "code", 0);
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    } else {
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(resultCode);
                        ReportUtil.libError(ReportUtil.TAG.MCUCONFIGREQUEST, "serverUrl|code|msg", mediaUrl, resultCode, data);
                        if (callBack != null) {
                            callBack.onFailed(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    ReportUtil.libError(ReportUtil.TAG.MCUCONFIGREQUEST, "serverUrl|code|msg", mediaUrl, RTCErrorCode.JsonParseError.getValue(), data);
                    if (callBack != null) {
                        callBack.onFailed(RTCErrorCode.JsonParseError);
                    }
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                RTCErrorCode rtcErrorCode = RTCErrorCode.valueOf(errorCode);
                ReportUtil.libError(ReportUtil.TAG.MCUCONFIGREQUEST, "serverUrl|code|msg", mediaUrl, rtcErrorCode.getValue(), rtcErrorCode.getReason());
                if (callBack != null) {
                    callBack.onFailed(rtcErrorCode);
                }
            }
        });
    }

    /**
     * Configure to push to CDN
     * interface: http
     *
     * @param roomId      Room id
     * @param connJson    Configuration
     * @param callBack    Callback
     */
    public void enableInnerCDN(String mediaUrl, final String roomId,
                               String sessionId, String connJson,
                               final IRCRTCResultDataCallback<String> callBack) {
        ReportUtil.libTask(ReportUtil.TAG.MCU_CONFIG, "roomId|configJson", roomId, connJson);
        // Same endpoint and headers as setMCUConfig with the CDN configuration as body. Success
        // needs code 10000 and a pull_url string that itself parses as JSON with a url field; that
        // string, not the parsed object, goes to the callback.
        Request request = new Request.Builder()
                .url(mediaUrl + "/server/mcu/config")
                .method("POST")
                .addHeader("RoomId", roomId)
                .addHeader("UserId", getUserId())
                .addHeader("AppKey", getAppKey())
                .addHeader("SessionId", sessionId)
                .addHeader("Token", getRtcToken())
                .body(connJson)
                .build();

        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(final String data) {
                ReportUtil.libRes(ReportUtil.TAG.MCU_CONFIG, "roomId|response", roomId, data);
                // An empty reply fails with a parameter error before any parsing.
                if (TextUtils.isEmpty(data)) {
                    ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", RTCErrorCode.RongRTCCodeParameterError, "data is empty");
                    callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(data);
                    // A missing resultCode stays -1 and is treated as a server error with that
                    // code.
                    int resultCode = -1;
                    if (responseObj.has("resultCode")) {
                        resultCode = responseObj.optInt("resultCode");
                    }
                    if (resultCode == RESPONSE_OK) {
                        boolean hasPullUrl = responseObj.has("pull_url");
                        if (hasPullUrl) {
                            String pullUrl = responseObj.optString("pull_url");
                            JSONObject pullJSON = new JSONObject(pullUrl);
                            if (pullJSON.has("url")) {
                                callBack.onSuccess(pullUrl);
                            } else {
                                ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", RTCErrorCode.RongRTCCodeParameterError, "rtmpUrl is empty");
                                callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                            }
                        } else {
                            ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", RTCErrorCode.RongRTCCodeParameterError, "pullUrl is empty");
                            callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                        }
                    } else {
                        // reason is only reported; the callback receives the mapped code.
                        String message = null;
                        if (responseObj.has("reason")) {
                            message = responseObj.optString("reason");
                        }
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(resultCode);
                        ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", errorCode, message);
                        callBack.onFailed(errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", RTCErrorCode.JsonParseError, e.getMessage());
                    callBack.onFailed(RTCErrorCode.JsonParseError);
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.MCU_CONFIG, "code|desc", errorCode, "HttpRequest Failed");
                if (callBack != null) {
                    callBack.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Read from the engine singleton on every call.
     */
    private String getAppKey() {
        return RTCEngineImpl.getInstance().getAppKey();
    }

    /**
     * Forgets the cached cluster and the whole server list; the next getMediaServer rebuilds both
     * from configuration, navigation, detector and sniff caches.
     */
    public void reset() {
        clusterId = null;
        mOrderedMediaServer.clear();
    }

    /**
     * GETs the CDN pull address. Query: with non-zero width and height,
     * mediaUrl?w=1280&h=720&fps=30&kind=flv; otherwise mediaUrl?kind=flv, and fps is dropped.
     */
    public void getCDNUri(String mediaUrl, final String roomId, String sessionId,
                        int width, int height, int fps, final String requestId,
                        final IRCRTCResultDataCallback<Object[]> callBack) {
        ReportUtil.libTask(ReportUtil.TAG.GET_CDN_URI, "roomId|cdnServer|userId|w|h|fps", roomId, mediaUrl, getUserId(), width, height, fps);
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(mediaUrl);
        strBuilder.append("?");

        if (width != 0 && height != 0) {
            strBuilder.append("w=");
            strBuilder.append(width);
            strBuilder.append("&h=");
            strBuilder.append(height);
            strBuilder.append("&fps=");
            strBuilder.append(fps);
            strBuilder.append("&");
        }
        strBuilder.append("kind=flv");
        Request request = new Request.Builder()
                .url(strBuilder.toString())
                .method("GET")
                .addHeader("RoomId", roomId)
                .addHeader("UserId", getUserId())
                .addHeader("AppKey", getAppKey())
                .addHeader("SessionId", sessionId)
                .addHeader("Token", getRtcToken())
                .addHeader("Request-Id", requestId)
                .build();

        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(final String data) {
                ReportUtil.libRes(ReportUtil.TAG.GET_CDN_URI, "roomId|response", roomId, data);
                try {
                    JSONObject responseObj = new JSONObject(data);
                    int resultCode = -1;

                    if (responseObj.has("resultCode")) {
                        resultCode = responseObj.optInt("resultCode");
                    }
                    if (resultCode == RESPONSE_OK) {
                        String pullUrl = null;
                        JSONObject jsonObject = null;
                        // data is read as a string and parsed again as JSON, so it may arrive
                        // either as an object or as encoded JSON text.
                        if (responseObj.has("data")) {
                            String dataObj = responseObj.optString("data");
                            jsonObject = new JSONObject(dataObj);
                            if (jsonObject.has("pull_url")) {
                                pullUrl = jsonObject.optString("pull_url");
                            }
                        }
                        if (jsonObject == null || TextUtils.isEmpty(pullUrl)) {
                            ReportUtil.libError(ReportUtil.TAG.GET_CDN_URI, "roomId|desc", roomId, "pull_url is empty");
                            callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                            return;
                        }
                        // Missing w, h or fps become 0; the callback receives pullUrl, w, h and
                        // fps in that order.
                        int w = 0, h = 0;
                        int fps = 0;
                        if (jsonObject.has("w")) {
                            w = jsonObject.optInt("w");
                        }
                        if (jsonObject.has("h")) {
                            h = jsonObject.optInt("h");
                        }
                        if (jsonObject.has("fps")) {
                            fps = jsonObject.optInt("fps");
                        }
                        Object[] params = {pullUrl, w, h, fps};
                        callBack.onSuccess(params);
                    } else {
                        // message is only reported; the caller gets the mapped resultCode, which
                        // is -1 when absent.
                        String message = "";
                        if (responseObj.has("message")) {
                            message = responseObj.optString("message");
                        }
                        ReportUtil.libError(ReportUtil.TAG.GET_CDN_URI, "roomId|desc", roomId, message);
                        callBack.onFailed(RTCErrorCode.valueOf(resultCode));
                    }
                } catch (JSONException e) {
                    // Unparsable replies map to a parameter error rather than JsonParseError.
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.GET_CDN_URI, "roomId|desc", roomId, e.getMessage());
                    callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                }

            }

            @Override
            public void onFailure(final int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.GET_CDN_URI, "roomId|code", roomId, errorCode);
                callBack.onFailed(RTCErrorCode.valueOf(errorCode));
            }
        });

    }

    /**
     * Change the subscription data stream.
     *
     * @param roomId          Room ID.
     * @param modifyResource  Data stream that needs to be modified.
     * @param sessionId       Session ID.
     * @param callBack        Callback.
     */
    public void sendModifyResource(final String roomId, String sessionId, String modifyResource, final IRCRTCResultCallback callBack) {
        ReportUtil.libTask(ReportUtil.TAG.MCU_CLIENT_ACTION, "roomId|configJson", roomId, modifyResource);
        // Posts the client-action JSON to the current server's /rtc/media/clientaction with a
        // time-based Request-Id and no failover. Success needs resultCode 10000; a missing code
        // counts as -1.
        Request request = new Request.Builder()
                .url(getMediaServer() + "/rtc/media/clientaction")
                .method("POST")
                .addHeader("RoomId", roomId)
                .addHeader("UserId", getUserId())
                .addHeader("AppKey", getAppKey())
                .addHeader("SessionId", sessionId)
                .addHeader("Token", getRtcToken())
                .header(HEAD_REQUEST_ID, String.valueOf(System.currentTimeMillis()))
                .body(modifyResource)
                .build();

        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(final String data) {
                if (TextUtils.isEmpty(data)) {
                    ReportUtil.libError(ReportUtil.TAG.MCU_CLIENT_ACTION, "code|desc", RTCErrorCode.RongRTCCodeParameterError, "data is empty");
                    callBack.onFailed(RTCErrorCode.RongRTCCodeParameterError);
                    return;
                }
                try {
                    JSONObject responseObj = new JSONObject(data);
                    int resultCode = -1;
                    if (responseObj.has("resultCode")) {
                        resultCode = responseObj.optInt("resultCode");
                    }
                    if (resultCode == RESPONSE_OK) {
                        callBack.onSuccess();
                    } else {
                        RTCErrorCode errorCode = RTCErrorCode.valueOf(resultCode);
                        ReportUtil.libError(ReportUtil.TAG.MCU_CLIENT_ACTION, "code|desc", errorCode, data);
                        callBack.onFailed(errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.MCU_CLIENT_ACTION, "code|desc", RTCErrorCode.JsonParseError, e.getMessage());
                    callBack.onFailed(RTCErrorCode.JsonParseError);
                }
            }

            @Override
            public void onFailure(final int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.MCU_CLIENT_ACTION, "code|desc", errorCode, "HttpRequest Failed");
                if (callBack != null) {
                    callBack.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Start RTC Media network probe
     *
     * @param description SDP data.
     * @param rtcToken    RTCToken authentication.
     * @param sessionId   Client session ID.
     * @param callback    Callback.
     */
    public void startRTCProbe(SessionDescription description, String rtcToken, String sessionId, final IRCRTCResultDataCallback<SessionDescription> callback) {
        // Posts the SDP and the given token to the echo start path with RoomId set to the user id
        // and room type 0; the stored token is not used. A missing resultCode reads as 0 through
        // optInt and is treated as a failure.
        ReportUtil.libTask(ReportUtil.TAG.STARTPROBEMEDIASERVER, "token|sdp", rtcToken, description.toJsonString());
        JSONObject payload = new JSONObject();
        try {
            JSONObject sdp = new JSONObject();
            sdp.put("type", description.type.name().toLowerCase());
            sdp.put("sdp", description.description);
            payload.put("sdp", sdp);
            payload.put("token", rtcToken);
        } catch (JSONException e) {
            e.printStackTrace();
            ReportUtil.libError(ReportUtil.TAG.STARTPROBEMEDIASERVER, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), e.getMessage());
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            return;
        }
        Request request = getRequest(rtcToken, getUserId(), 0, sessionId, RTC_PROBE_START, getMediaServer(), payload);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int resultCode = object.optInt("resultCode");
                        if (resultCode == RESPONSE_OK) {
                            ReportUtil.libRes(ReportUtil.TAG.STARTPROBEMEDIASERVER, "response", result);
                            // The SDP type is mapped as in the exchange reply: only offer gives
                            // OFFER.
                            JSONObject sdpObject = object.getJSONObject("sdp");
                            String sdpStr = sdpObject.getString("sdp");
                            String sdpTypeStr = sdpObject.getString("type");
                            SessionDescription.Type sdpType = SessionDescription.Type.ANSWER;
                            if (!TextUtils.isEmpty(sdpTypeStr)) {
                                if (sdpTypeStr.equals("answer")) {
                                    sdpType = SessionDescription.Type.ANSWER;
                                } else if (sdpTypeStr.equals("offer")) {
                                    sdpType = SessionDescription.Type.OFFER;
                                }
                            }
                            SessionDescription sdp = new SessionDescription(sdpType, sdpStr);
                            if (callback != null) {
                                callback.onSuccess(sdp);
                            }
                        } else {
                            ReportUtil.libError(ReportUtil.TAG.STARTPROBEMEDIASERVER, "code|desc", resultCode, "Response resultCode: " + result);
                            if (callback != null) {
                                callback.onFailed(RTCErrorCode.valueOf(resultCode));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ReportUtil.libError(ReportUtil.TAG.STARTPROBEMEDIASERVER, "code|desc", RTCErrorCode.JsonParseError, "Parse Response Failed: " + result);
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.JsonParseError);
                        }
                    }
                } else {
                    // An empty reply fails with UnknownError.
                    ReportUtil.libError(ReportUtil.TAG.STARTPROBEMEDIASERVER, "code|desc", RTCErrorCode.UnknownError, "Response is Empty: " + result);
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.UnknownError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.STARTPROBEMEDIASERVER, "code|desc", errorCode, "HttpRequest Failed");
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });

    }

    /**
     * Stop RTC media network probe
     *
     * @param token     RTCToken authentication.
     * @param sessionId Client session ID.
     * @param callback  Callback.
     */
    public void stopRTCProbe(String token, String sessionId, IRCRTCResultCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.STOPPROBEMEDIASERVER, "token", token);
        // Sends an empty JSON body with the given token to the echo stop path on the current
        // server; codes other than 10000 are mapped and passed to the callback.
        Request request = getRequest(token, getUserId(), 0, sessionId, RTC_PROBE_STOP, getMediaServer(), new JSONObject());
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                ReportUtil.libRes(ReportUtil.TAG.STOPPROBEMEDIASERVER, "response", result);
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.optInt("resultCode");
                    if (resultCode == RESPONSE_OK) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(RTCErrorCode.valueOf(resultCode));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.JsonParseError);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.STOPPROBEMEDIASERVER, "code|desc", errorCode, "HttpRequest Failed");
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    public Detector getMediaDetector() {
        return mediaDetector;
    }

    /**
     * Skipped entirely, without calling the callback, when an app URL is set. On success only the
     * first result is passed on; an empty list or a null first entry is reported without calling
     * the callback. A failure with code 1004 also asks the IM client for navigation data again
     * before the error is passed on.
     */
    public void detectorMediaServer(final IRCRTCResultDataCallback<DetectorResult> callback) {
        if (!TextUtils.isEmpty(RONG_RTC_MEDIA_SERVER_URL)) {
            FinLog.d(TAG, "Has set MEDIA_SERVER_URL, no need detect.");
            return;
        }
        mediaDetector.detectorServer(new Detector.Callback<DetectorResultList>() {
            @Override
            public void onSuccess(DetectorResultList data) {
                FinLog.d(TAG, "detectorServer onSuccess: " + data);
                if (data == null || data.getResultList() == null || data.getResultList().size() == 0) {
                    ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "DetectorResultList is empty");
                    return;
                }
                DetectorResult result = data.getResultList().get(0);
                if (result == null) {
                    ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "DetectorResult is empty");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                FinLog.d(TAG, "detectorServer onFailed: " + code + ",msg:" + msg);
                if (code == 1004) {
                    IMLibRTCClient.getInstance().requestNav(RTCEngineImpl.getInstance().getAppKey(), RTCEngineImpl.getInstance().getToken(), true, "rtc-jwt");
                }
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(code));
                }
            }
        });
    }

    /**
     * Clears the detector state before the detection that follows each reconnect.
     */
    private void resetDetector() {
        mediaDetector.reset();
    }

    // Merges the cached detection results into the ordered media server list
    public void buildDetectorMS(List<MSWrapper> mOrderedMSList) {
        // Does nothing while the detector has no cached results.
        DetectorResultList data = mediaDetector.getDetectorCache();
        if (data != null) {
            insertPingMediaServer(mOrderedMSList, data);
            printOrderedServer("after setMediaDetectorServer ", mOrderedMSList);
        }
    }

    /**
     * Order of the rebuilt list: best detected server, then the old head, then the other detected
     * servers, then the rest of the old list. Example: old [N, B1, B2] with detected [D1, D2]
     * gives [D1, N, D2, B1, B2]. Detected entries are type 1, duplicates are kept, and the input
     * list is cleared and refilled in place.
     */
    private void insertPingMediaServer(List<MSWrapper> mOrderedMSList, DetectorResultList data) {
        List<DetectorResult> array = data.getResultList();

        CopyOnWriteArrayList<MSWrapper> newList = new CopyOnWriteArrayList<>();
        // First select the optimal server
        newList.add(MSWrapper.obtainSolved(1, array.get(0).getMediaServer()));
        if (mOrderedMSList.size() >= 1) {
            newList.add(mOrderedMSList.get(0));// then the first existing server
        }
        // then the remaining detected servers
        if (array.size() > 1) {
            for (int i = 1; i < array.size(); i++) {
                newList.add(MSWrapper.obtainSolved(1, array.get(i).getMediaServer()));
            }
        }

        for (int j = 1; j < mOrderedMSList.size(); j++) {
            newList.add(mOrderedMSList.get(j));
        }

        mOrderedMSList.clear();
        mOrderedMSList.addAll(newList);
    }

    /**
    *  preconnect the server and create a connection to improve the speed of exchangeSDP
     *
     * @param isUseOptimizedServer whether to preconnect even if a recent preconnection succeeded
     */
    public void preconnect(boolean isUseOptimizedServer, final IRCRTCResultCallback callback) {
        // Starts at index 0 on the current server; isUseOptimizedServer forces the request even
        // inside the keep-alive window.
        preconnectInternal(isUseOptimizedServer, getBackupMediaServerIndex(), getMediaServer(), callback);
    }

    private void preconnectInternal(final boolean isUseOptimizedServer, final int index, final String optimizedServer, final IRCRTCResultCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.PRECONNECT, "mediaServer|enforce", optimizedServer, isUseOptimizedServer);
        // Unless enforced, skip when a preconnection succeeded within the keep-alive timeout
        if (!isUseOptimizedServer && (System.currentTimeMillis() - this.mPreconnectSuccessTime) < HttpClient.getDefault().getKeepAliveTimeout() * 1000L) {
            // Example: a keep-alive of 60 s gives a 60000 ms window; a success 30000 ms ago skips
            // the request and still reports success.
            ReportUtil.libRes(ReportUtil.TAG.PRECONNECT, "desc", "no preconnection is required");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Use the QUIC plugin when it is available
        if (mAbstractQuic != null) {
            // This path does not refresh the success time, since only the HTTP replies below set
            // mPreconnectSuccessTime.
            preheatQUICProtocol(optimizedServer, callback);
            return;
        }

        // Plain HTTP probe: POST /state/server with an empty body to open a connection to the
        // chosen server.
        Request request = new Request.Builder().url(optimizedServer + "/state/server")
                .body("")
                .header(HEAD_REQUEST_ID, String.valueOf(System.currentTimeMillis())).method("POST").build();
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                // The time is recorded before parsing, so even an unparsable reply counts for the
                // keep-alive window, although the callback gets JsonParseError.
                mPreconnectSuccessTime = System.currentTimeMillis();
                try {
                    JSONObject json = new JSONObject(result);
                    String clusterId = json.optString("clusterId");
                    if (!TextUtils.isEmpty(clusterId) && !TextUtils.equals(optimizedServer, clusterId)) {
                        clusterId = (clusterId.startsWith("http") ? clusterId : PREFIX_HTTPS + clusterId);
                        Request clusterIdRequest = new Request.Builder().url(clusterId + "/state/server").body("")
                                .header(HEAD_REQUEST_ID, String.valueOf(System.currentTimeMillis())).method("POST").build();
                        ReportUtil.libStatus(ReportUtil.TAG.PRECONNECT, "mediaServer|clusterId|newClusterId", optimizedServer, MediaSignalWrapper.this.clusterId, clusterId);
                        HttpClient.getDefault().request(clusterIdRequest, new HttpClient.ResultCallback() {
                            @Override
                            public void onResponse(String result) {
                                mPreconnectSuccessTime = System.currentTimeMillis();
                                ReportUtil.libRes(ReportUtil.TAG.PRECONNECT, "result", "result");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "clusterId|code", MediaSignalWrapper.this.clusterId, errorCode);
                                if (callback != null) {
                                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                                }
                            }
                        });
                    } else {
                        ReportUtil.libRes(ReportUtil.TAG.PRECONNECT, "result", result);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.JsonParseError);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "code|s", errorCode);
                // Failover passes true so the retry is not skipped by the keep-alive window; index
                // 0 failing moves to entry 1, and so on until the list ends.
                if (needRetry(index)) {
                    preconnectInternal(true, index + 1, getMS(index + 1), callback);
                } else {
                    if (callback != null) {
                        callback.onFailed(RTCErrorCode.valueOf(errorCode));
                    }
                }

            }
        });
    }


    /**
     * The string -1 is replaced by getMediaServer(). Fails with a parameter error on an empty URL
     * and with UnknownError without a plugin; otherwise sends GET /state/server with body {}
     * through the plugin. Unlike the HTTP preconnect, it records no success time.
     */
    public void preheatQUICProtocol(String optimizedServerUrl, final IRCRTCResultCallback callback) {
        if (!TextUtils.isEmpty(optimizedServerUrl) && TextUtils.equals(optimizedServerUrl, "-1")) {
            optimizedServerUrl = getMediaServer();
        }

        ReportUtil.libTask(ReportUtil.TAG.PRECONNECT, "mediaServer|protocolType", optimizedServerUrl, "HTTP3");
        if (TextUtils.isEmpty(optimizedServerUrl)) {
            if (callback != null) {
                callback.onFailed(RTCErrorCode.RongRTCCodeParameterError);
            }
            ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "desc", "mediaServer is empty");
            return;
        }
        if (mAbstractQuic == null) {
            ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "desc", "there is no QUIC plugin");
            if (callback != null) {
                callback.onFailed(RTCErrorCode.UnknownError);
            }
            return;
        }
        Request request = new Request.Builder().url(optimizedServerUrl + "/state/server")
                .body("{}").header(HEAD_REQUEST_ID, String.valueOf(System.currentTimeMillis()))
                .method("GET").build();

        mAbstractQuic.request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(String result) {
                ReportUtil.libRes(ReportUtil.TAG.PRECONNECT, "result|protocolType", result, "HTTP3");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                ReportUtil.libError(ReportUtil.TAG.PRECONNECT, "code|protocolType", errorCode, "HTTP3");
                if (callback != null) {
                    callback.onFailed(RTCErrorCode.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Installing a plugin switches preconnect to QUIC; null switches it back to the HTTP probe.
     */
    public void setAbstractQuic(AbstractQuic abstractQuic) {
        mAbstractQuic = abstractQuic;
    }
}
