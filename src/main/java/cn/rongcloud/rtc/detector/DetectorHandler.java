package cn.rongcloud.rtc.detector;

import java.util.HashMap;

/**
 * Measures the clusters (clusterId to addresses) and calls back with them ordered best first.
 */
public interface DetectorHandler {
    void detector(HashMap<String, MediaServerDetector.AddressBean> map,
            Detector.Callback<DetectorResultList> callback);
}
