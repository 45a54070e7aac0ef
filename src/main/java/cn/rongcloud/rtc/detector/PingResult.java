/*
 * Holds one probed address, whether it is IPv6, and its measured cost, which stays -1 until a ping
 * succeeds.
 */
package cn.rongcloud.rtc.detector;

public class PingResult {
    /**
     * -1 means not yet measured or every attempt so far failed.
     */
    private float costTime = -1;
    public final String detectorAddr;
    public final String probeAddr;
    public final boolean isIpV6;
    public PingResult(String url, String probeAddr, boolean isIpV6) {
        detectorAddr = url;
        this.probeAddr = probeAddr;
        this.isIpV6 = isIpV6;
    }

    public void setCostTime(float costTime) {
        this.costTime = costTime;
    }

    public float getCostTime() {
        return costTime;
    }

    @Override
    public String toString() {
        return "PingResult{"
                + "costTime=" + costTime
                + ", detectorAdd='" + detectorAddr + '\'' + '}';
    }
}
