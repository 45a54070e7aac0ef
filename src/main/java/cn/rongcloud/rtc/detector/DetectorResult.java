package cn.rongcloud.rtc.detector;

/**
 * One measured cluster: the detector address that answered, the cluster's media server, the ping
 * cost in milliseconds and the address for the network probe.
 */
public class DetectorResult {
    private final String detectorServer;
    private final String mediaServer;
    private final int costTime;
    private final String probeAddr;

    public DetectorResult(String detectorServer, String mediaServer, int costTime, String probeAddr) {
        this.detectorServer = detectorServer;
        this.mediaServer = mediaServer;
        this.costTime = costTime;
        this.probeAddr = probeAddr;
    }

    public String getDetectorServer() {
        return detectorServer;
    }

    public String getMediaServer() {
        return mediaServer;
    }

    public int getCostTime() {
        return costTime;
    }

    public String getProbeAddr() {
        return probeAddr;
    }
}
