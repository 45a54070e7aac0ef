package cn.rongcloud.rtc.utils;

/**
 * Keeps audio frames at their real rate. Each frame moves the expected time on by one interval;
 * a silent frame, which has no recorder blocking for it, waits until that time.
 */
public class TimeCorrector {
    private final int intervalMillis;
    private boolean started;
    private long expectedTime;

    public TimeCorrector(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void increaseTime(boolean silent) {
        long now = System.nanoTime() / 1000000;
        if (!started) {
            started = true;
            expectedTime = now;
        }
        expectedTime += intervalMillis;
        long wait = expectedTime - now;
        if (silent && wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Starts the count again from the next frame.
     */
    public void clear() {
        started = false;
    }
}
