/*
 * Keeps process-wide static copies of two values: the detector manager address, read from the VoIP
 * configuration JSON, and the navigation JWT. updateNaviDetector fetches both and replaces the
 * stored pair only when both are non-empty, so a failed refresh keeps the earlier values. init
 * calls it only while either value is missing. getIpType reads a separate navigation preference.
 */
package cn.rongcloud.rtc.detector;

import android.text.TextUtils;

import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IMLibRTCClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从VoIP信息中解析出detectorManager，从导航数据中获取jwt
 */
public class DetectorParser {
    private static final String TAG = "DetectorParser";
    private static String detectorManager;
    private static String jwt;

    public static String getDetectorManager() {
        return detectorManager;
    }

    public static String getJwt() {
        return jwt;
    }

    public static void init() {
        // Skips re-reading the configuration once both values are present.
        if (TextUtils.isEmpty(detectorManager) || TextUtils.isEmpty(jwt)) {
            updateNaviDetector();
        }
    }

    public static boolean updateNaviDetector() {
        // detectorManager 和 jwt 都有效时才更新
        String strDetectorManager = parserDetectorManager();
        String strJWT = parserJWT();
        if (TextUtils.isEmpty(strDetectorManager) || TextUtils.isEmpty(strJWT)) {
            return false;
        }
        detectorManager = strDetectorManager;
        jwt = strJWT;
        return true;
    }

    private static String parserDetectorManager() {
        try {
            String voIPInfo = IMLibRTCClient.getInstance().getVoIPInfo();
            if (TextUtils.isEmpty(voIPInfo)) {
                FinLog.e(TAG, "Can't get VoIP info: please check whether is VoIP service available!!");
                return "";
            }
            JSONObject object = new JSONObject(voIPInfo);
            JSONArray callEngine = object.getJSONArray("callEngine");
            // Uses the first callEngine entry whose engineType is 4. No match, a missing JSON
            // field or a parse error all yield "".
            for (int i = 0; i < callEngine.length(); i++) {
                JSONObject engineObj = (JSONObject) callEngine.get(i);
                int engineType = engineObj.getInt("engineType");
                if (engineType == 4) {
                    // optString gives "" when the entry lacks a detectorManager key, and
                    // updateNaviDetector then rejects it.
                    return engineObj.optString("detectorManager");
                }
            }
        } catch (Exception e) {
            FinLog.e(TAG, "parseVoIPInfo error: " + e.getMessage());
        }
        return "";
    }

    private static String parserJWT() {
        return IMLibRTCClient.getInstance().getNavJWT();
    }

    public static int getIpType() {
        String value = IMLibRTCClient.getInstance().getNavPreferenceValue("ipType");
        // A missing preference and a non-numeric value both fall back to 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
