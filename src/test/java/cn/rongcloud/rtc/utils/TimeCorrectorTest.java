package cn.rongcloud.rtc.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeCorrectorTest {

    private static long millis(Runnable frames) {
        long start = System.nanoTime();
        frames.run();
        return (System.nanoTime() - start) / 1000000;
    }

    @Test
    public void silentFramesKeepTheRealRate() {
        final TimeCorrector corrector = new TimeCorrector(10);
        long silent = millis(() -> {
            for (int i = 0; i < 20; i++) {
                corrector.increaseTime(true);
            }
        });
        assertTrue("20 silent frames took " + silent + " ms", silent >= 195 && silent < 1000);

        // Recorded frames never wait: the recorder itself blocks for them.
        corrector.clear();
        long recorded = millis(() -> {
            for (int i = 0; i < 20; i++) {
                corrector.increaseTime(false);
            }
        });
        assertTrue("20 recorded frames took " + recorded + " ms", recorded < 50);

        // After clear the count starts again from now, not from the 20 frames counted before.
        corrector.clear();
        long afterClear = millis(() -> corrector.increaseTime(true));
        assertTrue("first silent frame after clear took " + afterClear + " ms", afterClear >= 5 && afterClear < 150);
    }
}
