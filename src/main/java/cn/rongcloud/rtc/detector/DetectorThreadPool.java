package cn.rongcloud.rtc.detector;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the pings of one round side by side, a thread per cluster; idle threads end after a minute.
 */
public class DetectorThreadPool extends ThreadPoolExecutor {
    public DetectorThreadPool() {
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
}
