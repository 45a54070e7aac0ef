/*
 * Holds the candidate detector addresses for one media server as a thread-safe list of PingResult
 * entries, plus a cursor index for the entry in use. addDetector fills the list from a
 * comma-separated address string. Callers move the cursor with setIndex, and shouldNext tells them
 * to move on while the current entry's cost time is negative and the cursor is still in range.
 */
package cn.rongcloud.rtc.detector;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class DetectorList {
    //表示最优的MediaServer
    private String mediaServer = "";
    //第index个节点表示最优 get(index).mediaServer
    private int index = 0;
    private CopyOnWriteArrayList<PingResult> pingResultList = new CopyOnWriteArrayList<>();

    public DetectorList(String mediaServer) {
        this.mediaServer = mediaServer;
    }

    public synchronized void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getMediaServer() {
        return mediaServer;
    }

    public CopyOnWriteArrayList<PingResult> getPingResultList() {
        return pingResultList;
    }

    public boolean isValid() {
        // True while the cursor points inside the list; an index equal to size means every entry
        // has been passed.
        return getIndex() < getPingResultList().size();
    }

    public synchronized float costTime() {
        if (!isValid()) {
            // Past the end, the last entry's cost time is reported instead of the cursor's.
            return getPingResultList().get(getPingResultList().size() - 1).getCostTime();
        } else {
            return getPingResultList().get(getIndex()).getCostTime();
        }
    }

    public synchronized String detectorAddr() {
        // 增加非空判断，防止在下面使用时崩溃
        if (index >= 0 && index < getPingResultList().size()) {
            return getPingResultList().get(getIndex()).detectorAddr;
        } else {
            return "";
        }
    }

    public synchronized String probeAddr() {
        // 增加非空判断，防止在下面使用时崩溃
        if (index >= 0 && index < getPingResultList().size()) {
            return getPingResultList().get(getIndex()).probeAddr;
        } else {
            return "";
        }
    }

    //本次是error && 数组还有地址，重试
    public boolean shouldNext() {
        // A negative cost time marks a failed measurement, such as CmdPing's -1, so the caller
        // should try the next address.
        return isValid() && costTime() < 0;
    }

    @Override
    public String toString() {
        return "DetectorList{" +
                "mediaServer='" + mediaServer + '\'' +
                ", index=" + index +
                ", pingResultList=" + pingResultList +
                '}';
    }

    public void addDetector(String detectServerIps, String probeAddr, boolean isIpV6) {
        if (TextUtils.isEmpty(detectServerIps) || TextUtils.isEmpty(probeAddr)) {
            return;
        }
        // Each non-blank item becomes its own trimmed entry; "a, ,b" yields "a" and "b", and all
        // entries share the same probeAddr and IPv6 flag.
        String[] split = detectServerIps.split(",");
        for (int i = 0; i < split.length; i++) {
            String item = split[i];
            if (!TextUtils.isEmpty(item)) {
                if (!TextUtils.isEmpty(item.trim())) {
                    pingResultList.add(new PingResult(item.trim(), probeAddr, isIpV6));
                }
            }
        }
    }

}
