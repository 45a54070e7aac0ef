/*
 * Checks DeviceUtils against the host machine's CPU files and against Robolectric's shadows of
 * Build and system properties. The core count is worked out independently from the same /sys files
 * in the same order, so the test holds on any host.
 */
package cn.rongcloud.rtc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** Reads this machine's /sys, so the expectations are taken from the same files. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private static final String CPU = "/sys/devices/system/cpu/";

    @Test
    public void cpuCoresFromPossibleThenPresentThenCpuFolders() throws Exception {
        // Mirrors the lookup: "possible" first, then "present"; a first line such as "0-7" gives 7
        // + 1 = 8 cores, and an unreadable file counts as an empty line.
        int expected = -1;
        for (String name : new String[]{"possible", "present"}) {
            File file = new File(CPU + name);
            String line = file.canRead() ? Files.readAllLines(file.toPath()).get(0) : "";
            if (expected == -1 && line.matches("0-\\d+")) {
                expected = Integer.parseInt(line.substring(2)) + 1;
            }
        }
        if (expected == -1) {
            // With neither range readable, the cores are counted as the entries named "cpu"
            // followed by digits.
            expected = new File(CPU).listFiles((dir, name) -> name.matches("cpu\\d*")).length;
        }
        assertEquals(expected, DeviceUtils.getNumberOfCPUCores());
        // The possible range covers at least the processors the JVM reports.
        assertTrue(expected >= Runtime.getRuntime().availableProcessors());
    }

    @Test
    public void buildModelComesFromBuildOrNamesAnEmulator() {
        ShadowBuild.setModel("model-y");
        // Any non-null baseband version marks a real device, so the Build model is returned as
        // set.
        ShadowSystemProperties.override("gsm.version.baseband", "baseband-1");
        assertEquals("model-y", DeviceUtils.getBuildModel());
        // No baseband version: taken as an emulator.
        ShadowSystemProperties.override("gsm.version.baseband", null);
        assertEquals("Emulator-" + Build.MODEL, DeviceUtils.getBuildModel());
    }
}
