package cn.rongcloud.rtc.detector;

import java.util.ArrayList;
import java.util.List;

/**
 * The clusters of one detection, best first, with when they were pinged and the detector manager
 * that listed them.
 */
public class DetectorResultList {
    private List<DetectorResult> resultList = new ArrayList<>();
    private long pingTime;
    private String detectorManager;

    public List<DetectorResult> getResultList() {
        return resultList;
    }

    public void setResultList(List<DetectorResult> resultList) {
        this.resultList = resultList;
    }

    public long getPingTime() {
        return pingTime;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public String getDetectorManager() {
        return detectorManager;
    }

    public void setDetectorManager(String detectorManager) {
        this.detectorManager = detectorManager;
    }
}
