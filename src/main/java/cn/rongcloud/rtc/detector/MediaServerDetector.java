/*
 * Picks media server detectors: decides whether a new detection is needed, asks the detector
 * manager service for detector addresses, has mHandler ping them, and caches the result as a JSON
 * string in RongRTCSessionManager. detectorServer checks the parser's manager and JWT, then
 * shouldDetector (in-flight flag, cache presence, expiry, manager change), then the error counter,
 * and only then calls getMediaDetectorServer. The HTTP response is parsed into AddressBean entries
 * keyed by cluster and passed to handler. handler stores the result through
 * savePingDetectorServer, and getDetectorCache and shouldDetector read it back later. A successful
 * response can also start time sync with the listed NTP servers and network probing of the first
 * result.
 */
package cn.rongcloud.rtc.detector;

import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.RTCProbeServiceInterface;
import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;

import com.google.gson.Gson;

import io.rong.common.fwlog.FwLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaServerDetector implements Detector {
    private final static String TAG = "MediaServerDetector";

    /**
     * Does the actual pinging of the addresses; the constructor always installs a
     * PingDetectorHandler, since the field starts null.
     */
    DetectorHandler mHandler = null;

    //正在探测中
    private AtomicBoolean mDetecting = new AtomicBoolean(false);
    //探测错误次数
    private AtomicInteger mDetectErrorCount = new AtomicInteger(0);
    //最大探测错误次数
    private int mMaxDetectErrorCount = 5;

    public MediaServerDetector() {
        if (mHandler == null) {
            mHandler = new PingDetectorHandler();
        }
        // Loads the manager and JWT up front; if that fails, detectorServer tries again through
        // DetectorParser.init.
        DetectorParser.updateNaviDetector();
    }

    @Override
    public void detectorServer(Detector.Callback<DetectorResultList> callBack) {
        DetectorParser.init();
        String detectorManager = DetectorParser.getDetectorManager();
        String jwt = DetectorParser.getJwt();
        // None of the early returns below invoke callBack, so a skipped detection gives the caller
        // no result at all.
        if (TextUtils.isEmpty(detectorManager) || TextUtils.isEmpty(jwt)) {
            FinLog.d(TAG, "shouldDetector params null");
            return;
        }
        if (!shouldDetector(detectorManager)) {
            FinLog.d(TAG, "detectorManager cache, no needDetector");
            return;
        }
        if (isErrorCountMax()) {
            FinLog.d(TAG, "detector error times max");
            return;
        }
        Log.e("sss", "detectorServer 探测参数，detectorManager:" + detectorManager);
        // Marked before the request starts so a second call arriving meanwhile is turned away by
        // shouldDetector.
        setDetecting(true);
        getMediaDetectorServer(jwt, detectorManager, new Callback<DetectorResultList>() {
            @Override
            public void onSuccess(DetectorResultList data) {
                resetErrorCount();
                setDetecting(false);
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                setDetecting(false);
                // Other codes, including non-success server result codes and HTTP failures, leave
                // the counter unchanged.
                if (code == 1004) {
                    incrementErrorCount();
                }
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 根据DetectManager拿到MediaIps和probeAddr
     */
    public void getMediaDetectorServer(String jwt, String detectorManager, final Callback<DetectorResultList> callBack) {
        // The JSON body carries the navigation JWT and the ipType preference; a JSONException
        // while building it is ignored, and whatever was added is sent.
        Request.Builder builder = new Request.Builder()
                .url(detectorManager + "/rtc/detector/servers")
                .method("POST");
        JSONObject body = new JSONObject();
        try {
            body.put("jwt", jwt);
            body.put("ipType", DetectorParser.getIpType());
        } catch (JSONException e) {
        }
        builder.body(body.toString());
        Request request = builder.build();
        ReportUtil.libTask(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "detectorManager", detectorManager);
        HttpClient.getDefault().request(request, new HttpClient.ResultCallback() {
            @Override
            public void onResponse(final String response) {
                Log.e(TAG, "onResponse: " + response);
                int resultCode;
                try {
                    JSONObject obj = new JSONObject(response);
                    resultCode = obj.getInt("resultCode");
                    String msg = obj.optString("message");
                    // 10000 is the only success code; any other resultCode is reported and
                    // forwarded to callBack with the server message.
                    if (resultCode != 10000) {
                        ReportUtil.libError(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "detectorServer|msg", detectorManager, msg);
                        if (callBack != null) {
                            callBack.onFailed(resultCode, "resultCode not success,msg:" + msg);
                        }
                        return;
                    }
                    ReportUtil.libRes(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "code", 0);
                    int clientDetectMinute = obj.optInt("clientDetectMinute");
                    // The server's interval in minutes becomes the cache lifetime in milliseconds,
                    // so 30 gives 30 * 60 * 1000 = 1,800,000. A missing field stores 0, which
                    // expired() replaces with two hours.
                    RongRTCSessionManager.getInstance().put("detector_cache_time_out", clientDetectMinute * 60L * 1000L);
                    HashMap<String, AddressBean> detectorMap = new HashMap<>();
                    JSONArray detectorArray = null;
                    try {
                        detectorArray = obj.getJSONArray("detectorAddrs");
                    } catch (JSONException e) {
                    }
                    // getJSONArray throws when the key is absent or not an array, leaving
                    // detectorArray null; the failure then carries the success resultCode 10000.
                    if (detectorArray == null) {
                        ReportUtil.libError(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "detectorServer|msg", detectorManager, msg);
                        if (callBack != null) {
                            callBack.onFailed(resultCode, "detectorArray null,msg:" + msg);
                        }
                        return;
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < detectorArray.length(); i++) {
                        JSONObject object = detectorArray.getJSONObject(i);
                        AddressBean bean = new AddressBean();
                        String clusterId = object.optString("clusterId");
                        bean.detectorIp = object.optString("detectorIp");
                        bean.probeAddr = object.optString("probeAddr");
                        bean.detectorIpV6 = object.optString("detectorIpV6");
                        bean.probeAddrV6 = object.optString("probeAddrV6");
                        // An entry is kept only with a complete IPv4 or IPv6 address pair, and an
                        // entry with a repeated clusterId overwrites the earlier one.
                        if (bean.isValid()) {
                            detectorMap.put(clusterId, bean);
                        }
                        // Each listed NTP server is appended with a trailing comma, building for
                        // example "a,b,".
                        String ntpServer = object.optString("ntpServer");
                        if (!TextUtils.isEmpty(ntpServer)) {
                            stringBuilder.append(ntpServer);
                            stringBuilder.append(",");
                        }
                        String ntpServerV6 = object.optString("ntpServerV6");
                        if (!TextUtils.isEmpty(ntpServerV6)) {
                            stringBuilder.append(ntpServerV6);
                            stringBuilder.append(",");
                        }
                    }
                    handler(detectorManager, detectorMap, callBack);
                    // Time sync starts only when no room exists and at least one NTP server was
                    // listed; subSequence drops the final comma, turning "a,b," into "a,b".
                    if (RCRTCEngine.getInstance().getRoom() == null && stringBuilder.length() >= 1) {
                        RTCProbeServiceInterface.timeSyncStart(stringBuilder.subSequence(0, stringBuilder.length() - 1).toString());
                    }
                } catch (JSONException e) {
                    ReportUtil.libError(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "detectorServer|code|msg", detectorManager, RTCErrorCode.JsonParseError.getValue(), response);
                    if (callBack != null) {
                        callBack.onFailed(-1, "json error");
                    }
                }
            }

            @Override
            public void onFailure(final int code) {
                // The HTTP failure code is mapped to an RTCErrorCode for its reason text, while
                // the raw code is what reaches callBack.
                RTCErrorCode errorCode = RTCErrorCode.valueOf(code);
                ReportUtil.libError(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "detectorServer|code|msg", detectorManager, errorCode.getValue(), errorCode.getReason());
                if (callBack != null) {
                    callBack.onFailed(code, errorCode.getReason());
                }
            }
        });
    }

    private void handler(String detectorManager, HashMap<String, AddressBean> detectorMap, final Callback<DetectorResultList> callBack) {
        mHandler.detector(detectorMap, new Callback<DetectorResultList>() {
            @Override
            public void onSuccess(DetectorResultList data) {
                if (data != null) {
                    // The manager is stored with the result so shouldDetector can tell when the
                    // configured manager has changed.
                    data.setDetectorManager(detectorManager);
                    //将探测服务的结果写入到缓存中
                    savePingDetectorServer(data);
                    if (!data.getResultList().isEmpty()) {
                        //埋点数据
                        FwLog.write(-2, 1, "L-mediaPingDetect-R", "optimalMediaInfo", new Gson().toJson(data));
                        // Network probing starts with the probe address of the first result only.
                        RTCProbeServiceInterface.netProbeStart(data.getResultList().get(0).getProbeAddr());
                    }
                }
                // onSuccess is forwarded even when data is null, in which case nothing is cached.
                if (callBack != null)
                    callBack.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callBack != null)
                    callBack.onFailed(code, msg);
            }
        });
    }

    /**
     * 保存探测的结果
     *
     * @param listResult
     */
    private void savePingDetectorServer(DetectorResultList listResult) {
        // An empty result is not written, so any earlier cached result stays in place.
        if (listResult.getResultList().isEmpty()) {
            return;
        }
        // These field names must match the ones getDetectorResultListCache reads back.
        JSONObject saveObject = new JSONObject();
        try {
            saveObject.put("detectorManager", listResult.getDetectorManager());
            saveObject.put("pingTime", listResult.getPingTime());
            JSONArray array = new JSONArray();
            for (DetectorResult bean : listResult.getResultList()) {
                JSONObject object = new JSONObject();
                object.put("detectorServer", bean.getDetectorServer());
                object.put("mediaServer", bean.getMediaServer());
                object.put("costTime", bean.getCostTime());
                object.put("probeAddr", bean.getProbeAddr());
                array.put(object);
            }
            saveObject.put("resultList", array);
        } catch (JSONException e) {
        }
        //埋点数据
        ReportUtil.libRes(ReportUtil.TAG.DETECTOR_MEDIA_SERVER, "pingCode|result", 0, saveObject.toString());
        // Stored as a single string; elsewhere "" written to this key means there is no cache.
        RongRTCSessionManager.getInstance().putString("detector_media_server_data", saveObject.toString());
    }

    /**
     * 获取上次探测的缓存结果，不存在或已过期时返回 null
     */
    @Override
    public DetectorResultList getDetectorCache() {
        DetectorResultList resultListCache = getDetectorResultListCache();
        if (resultListCache == null) {
            FinLog.d(TAG, "getDetectorServer cache null");
            return null;
        }
        // An expired entry is erased so later reads don't parse it again.
        if (expired(resultListCache.getPingTime())) {
            RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
            FinLog.d(TAG, "getDetectorServer cache last detector expired");
            return null;
        }
        //缓存未过期，返回结果
        return resultListCache;
    }

    @Override
    public void reset() {
        resetErrorCount();
    }

    private DetectorResultList getDetectorResultListCache() {
        // Every failure path below clears the stored string, so a bad cache is parsed at most
        // once.
        String content = RongRTCSessionManager.getInstance().getString("detector_media_server_data", "");
        if (TextUtils.isEmpty(content)) {
            FinLog.d(TAG, "getDetectorServer last detector null");
            return null;
        }
        //解析上次探测的结果
        DetectorResultList resultList = new DetectorResultList();
        try {
            JSONObject obj = new JSONObject(content);
            resultList.setDetectorManager(obj.optString("detectorManager"));
            resultList.setPingTime(obj.optLong("pingTime"));
            JSONArray jsonArray = obj.getJSONArray("resultList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                DetectorResult result = new DetectorResult(object.optString("detectorServer"), object.optString("mediaServer"), object.optInt("costTime"), object.optString("probeAddr"));
                resultList.getResultList().add(result);
            }

            // A cache with no manager, no results or a pingTime of 0 is treated as invalid.
            if (TextUtils.isEmpty(resultList.getDetectorManager()) ||
                    resultList.getResultList().isEmpty() ||
                    resultList.getPingTime() == 0) {
                FinLog.d(TAG, "getDetectorResultListCache error,cache:" + content);
                RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
                return null;
            }
            return resultList;
        } catch (JSONException e) {
            RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
            FinLog.d(TAG, "getDetectorResultListCache error,e:" + e);
            return null;
        }
    }

    private boolean shouldDetector(String detectorManager) {
        // The order matters: a detection already running blocks a new one even with no cache;
        // otherwise a missing cache, an expired one or one from another manager triggers
        // detection.
        if (isDetecting()) {
            FinLog.d(TAG, "shouldDetector isDetecting");
            return false;
        }
        DetectorResultList resultListCache = getDetectorResultListCache();
        if (resultListCache == null) {
            FinLog.d(TAG, "shouldDetector cache null");
            return true;
        }
        if (expired(resultListCache.getPingTime())) {
            RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
            FinLog.d(TAG, "shouldDetector cache expired");
            return true;
        }
        if (!TextUtils.equals(detectorManager, resultListCache.getDetectorManager())) {
            FinLog.d(TAG, "shouldDetector new detectorServer ");
            return true;
        }
        return false;
    }

    /**
     * 是否过期
     *
     * @param pingTime
     * @return true 过期 false 没有过期
     */
    private boolean expired(long pingTime) {
        // The lifetime comes from the last server response. A stored 0, which a response without
        // clientDetectMinute writes, falls back to 2 hours = 7,200,000 ms. With that default, a
        // pingTime exactly 7,200,000 ms ago already counts as expired because of >=.
        long timeDetectorOut = RongRTCSessionManager.getInstance().getLong("detector_cache_time_out");
        if (timeDetectorOut == 0) {
            timeDetectorOut = 2 * 60 * 60 * 1000;
        }
        return System.currentTimeMillis() - pingTime >= timeDetectorOut;
    }

    private void setDetecting(boolean set) {
        mDetecting.set(set);
    }

    private boolean isDetecting() {
        return mDetecting.get();
    }

    private boolean isErrorCountMax() {
        return mDetectErrorCount.get() >= mMaxDetectErrorCount;
    }

    private void resetErrorCount() {
        mDetectErrorCount.set(0);
    }

    private void incrementErrorCount() {
        mDetectErrorCount.incrementAndGet();
    }

    /**
     * Groups the addresses for one cluster; isValid accepts a bean when either the IPv4 pair or
     * the IPv6 pair has both addresses non-empty.
     */
    public static class AddressBean {
        /**
         * 将辅助ip和探测地址打包在一起
         */
        public String detectorIp; //ipv4探测地址
        public String probeAddr;//ipv4网络质量探测监控地址
        public String detectorIpV6;//ipv6 探测地址
        public String probeAddrV6;//ipv6 网络质量探测监控地址

        public boolean isValid() {
            return ipv4Valid() || ipv6Valid();
        }

        public boolean ipv4Valid() {
            return !TextUtils.isEmpty(probeAddr) && !TextUtils.isEmpty(detectorIp);
        }

        public boolean ipv6Valid() {
            return !TextUtils.isEmpty(probeAddrV6) && !TextUtils.isEmpty(detectorIpV6);
        }
    }
}
