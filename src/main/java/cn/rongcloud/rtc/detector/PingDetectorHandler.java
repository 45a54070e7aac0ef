/*
 * Measures how quickly each media server answers and ranks the servers by that time. detector
 * turns the address map into one list of IPv4/IPv6 addresses per server key, then pings the lists
 * in rounds on a thread pool, one task per list still needing work. A latch makes each round wait
 * for all of its tasks before the next begins. It then logs the timings, sorts the servers by cost
 * and hands the result to the callback. All of this runs on the caller's thread, which stays
 * blocked until every round has ended.
 */
package cn.rongcloud.rtc.detector;

import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.rtc.utils.FinLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class PingDetectorHandler implements DetectorHandler {
    private static final String TAG = "PingDetectorHandler";
    /**
     * Each address is pinged this many times and the times are summed, not averaged.
     */
    private static final int PING_TIMES = 5; // Go ping five times
    /**
     * Runs the per-list tasks of every round; a list gets at most one task per round.
     */
    private DetectorThreadPool executor = new DetectorThreadPool();
    private PingStrategy ping;

    public PingDetectorHandler() {
        if (ping == null) {
            // Pings go through CmdPing; every timing in this class comes from this strategy.
            ping = new CmdPing();
        }
    }

    // Ping all ips and take the fastest one
    @Override
    public void detector(HashMap<String, MediaServerDetector.AddressBean> map,
            final Detector.Callback<DetectorResultList> callback) {
        // Server key to its list of addresses; empty when the input map is empty.
        ConcurrentHashMap<String, DetectorList> requestMap = flatMultiIPMap(map);

        iterationMultiIPMap(requestMap);

        // Logs before sorting, so the log shows every measured address, including ones that later
        // drop out of the result.
        report(requestMap);

        // May be null, when there are no servers or none has an address, and the callback then
        // receives that null.
        final DetectorResultList detectorResultList = sortDetectorResultList(requestMap);

        callback.onSuccess(detectorResultList);
    }

    private ConcurrentHashMap<String, DetectorList> flatMultiIPMap(
            HashMap<String, MediaServerDetector.AddressBean> map) {
        ConcurrentHashMap<String, DetectorList> detectorMap = new ConcurrentHashMap<>();
        if (map.isEmpty()) {
            return detectorMap;
        }
        DetectorList detector;
        for (Map.Entry<String, MediaServerDetector.AddressBean> entry : map.entrySet()) {
            // Reuses an existing list for the key or creates one, so each server key maps to
            // exactly one DetectorList.
            detector = detectorMap.get(entry.getKey());
            if (detector == null) {
                detector = new DetectorList(entry.getKey());
                detectorMap.put(entry.getKey(), detector);
            }
            MediaServerDetector.AddressBean bean = entry.getValue();
            // The IPv4 address is added before the IPv6 one, and only addresses the bean reports
            // valid are added.
            if (bean.ipv4Valid()) {
                detector.addDetector(bean.detectorIp, bean.probeAddr, false);
            }
            if (bean.ipv6Valid()) {
                detector.addDetector(bean.detectorIpV6, bean.probeAddrV6, true);
            }
        }
        return detectorMap;
    }

    private void iterationMultiIPMap(final ConcurrentHashMap<String, DetectorList> requestMap) {
        if (requestMap.isEmpty()) {
            return;
        }
        Log.e(TAG, "detector: " + requestMap);
        int shouldNextCount;
        while (true) {
            shouldNextCount = 0;
            // First pass only counts, so the latch can be sized before any task starts.
            for (Map.Entry<String, DetectorList> entry : requestMap.entrySet()) {
                if (entry.getValue().shouldNext()) {
                    shouldNextCount++;
                }
            }
            if (shouldNextCount == 0) {
                Log.e(TAG, "detector end: " + requestMap);
                break;
            }

            // The latch count must match the number of tasks the second pass submits, or await
            // would never return.
            CountDownLatch countDownLatch = new CountDownLatch(shouldNextCount);
            for (final Map.Entry<String, DetectorList> entry : requestMap.entrySet()) {
                if (!entry.getValue().shouldNext()) {
                    continue;
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Counted down even if this throws, so the round never waits forever.
                        try {
                            iterationDetectorList(entry.getValue());
                        } finally {
                            countDownLatch.countDown();
                        }
                    }
                });
            }
            try {
                // The next round starts only once every task of this one has finished, so no
                // list is pinged by two tasks at once. Each ping has a timeout of its own.
                countDownLatch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and ends the rounds with what has been measured.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Pings the current address of the list; on failure moves the list on to its next address
     */
    private void iterationDetectorList(DetectorList detectorList) {
        // The index marks which address of the list is tried this round; it only moves forward,
        // and only on failure.
        int index = detectorList.getIndex();
        List<PingResult> pingResultList = detectorList.getPingResultList();
        if (pingResultList == null || pingResultList.size() == 0) {
            return;
        }
        // Index past the last address means every address failed, so there is nothing left to
        // ping.
        if (index > pingResultList.size() - 1) {
            return;
        }
        // Get the current ping object
        PingResult pingResult = detectorList.getPingResultList().get(index);

        // Either the sum of five ping times or -1 if any single ping failed.
        float time = scheduleTimesPing(pingResult.detectorAddr, pingResult.isIpV6);
        if (time == -1) {
            // Failed, try the next address next round
            detectorList.setIndex(++index);
        } else {
            pingResult.setCostTime(time);
        }
    }

    private float scheduleTimesPing(String url, boolean isIpv6) {
        // Example: pings of 10, 12, 11, 9 and 13 give 55; a failure on any attempt discards the
        // partial sum and returns -1 at once.
        float time = 0;
        for (int i = 0; i < PING_TIMES; i++) {
            float temp = ping.ping(url, isIpv6);
            if (temp == -1) {
                time = -1;
                break;
            } else {
                time += temp;
            }
        }
        return time;
    }

    private DetectorResultList sortDetectorResultList(
            final ConcurrentHashMap<String, DetectorList> requestMap) {
        if (requestMap == null || requestMap.isEmpty()) {
            return null;
        }
        List<String> keys = new ArrayList<>(requestMap.keySet());
        // Ascending by costTime, so the fastest server comes first.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Example: 55 against 40 gives 15, which is positive, so o1 is placed after o2;
                // the sign is taken by hand because a float difference cannot be returned as an
                // int.
                float time = (requestMap.get(o1).costTime() - requestMap.get(o2).costTime());
                if (time == 0) {
                    return 0;
                }

                return (time > 0) ? 1 : -1;
            }
        });
        List<DetectorResult> resultList = new ArrayList<>();
        for (String key : keys) {
            DetectorList currentValue = requestMap.get(key);
            // Servers with no address are left out of the result.
            if (TextUtils.isEmpty(currentValue.detectorAddr())) {
                continue;
            }

            DetectorResult result = new DetectorResult(
                    currentValue.detectorAddr(),
                    currentValue.getMediaServer(),
                    Math.round(currentValue.costTime()),
                    currentValue.probeAddr());

            resultList.add(result);
        }
        if (resultList.isEmpty()) {
            return null;
        }
        DetectorResultList detectorResultList = new DetectorResultList();
        detectorResultList.setResultList(resultList);
        // Stamps the list with the wall-clock time at which the ranking was made.
        detectorResultList.setPingTime(System.currentTimeMillis());
        return detectorResultList;
    }

    // Logs the ping cost of every address
    private void report(ConcurrentHashMap<String, DetectorList> requestMap) {
        StringBuilder builder = new StringBuilder("\u7ed3\u679c\uff1a\n");
        for (Map.Entry<String, DetectorList> entry : requestMap.entrySet()) {
            builder.append(entry.getKey());
            builder.append(":  ");
            builder.append(entry.getValue().getPingResultList().size() + "   ");
            for (PingResult pingResult : entry.getValue().getPingResultList()) {
                builder.append(pingResult.detectorAddr);
                builder.append(" > ");
                builder.append(pingResult.getCostTime());
                builder.append(" | ");
            }
            // Drops the last two characters, the bar and space of the final " | "; with an empty
            // list it trims two of the spaces after the count instead.
            builder.delete(builder.length() - 2, builder.length());
            builder.append("\n");
        }
        FinLog.d(TAG, "print detector url:" + ping.getClass().getSimpleName() + " " + builder);
    }
}
