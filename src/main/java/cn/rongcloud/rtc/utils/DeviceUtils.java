/*
 * Estimates CPU load from the Linux sysfs frequency files, counts CPU cores, and reports the build
 * model and brand. getProcessCpuRate takes the core count from getNumberOfCPUCores. It then reads
 * each core's current, minimum and maximum frequency through readProcFile and toLong, and returns
 * the median of several samples. The core count falls back from the possible file to the present
 * file to a listing of cpuN directories. The count is cached in a static field after its first
 * successful read.
 */
package cn.rongcloud.rtc.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * A utility class that provides access to the device CPU information.
 */

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * Matches directory names made of "cpu" followed only by digits, such as "cpu0"; "cpufreq" is
     * rejected, while a bare "cpu" passes because the loop has nothing to check.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            //regex is slow, so checking char by char.
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Shared by every readProcFile call; it is not cleared between reads.
     */
    private static byte[] sProcFileBuffer = new byte[64];

    /**
     * A value of -1 means no core count has been cached yet.
     */
    private static int sCpuCoresNumbers = -1;

    /**
     * 获取CPU占用率，取样本的中位数
     * @param samples 取得样本数
     * @return CPU占用率（范围 0-100%）
     */
    public static float getProcessCpuRate(int samples) {
        int coreNum = getNumberOfCPUCores();
        float[] rateSamples = new float[samples];
        for (int i = 0; i < samples; i++) {
            float rate = 0;
            // Each core's share counts equally. If the core count is unknown (-1), the inner loop
            // does not run and the sample is 0.
            float weight = 1.0f / coreNum;
            for (int j = 0; j < coreNum; j++) {
                long curFreq = getAvaiableCoreCurFreq(j);
                long maxFreq = getCoreMaxFreq(j);
                long minFreq = getCoreMinFreq(j);
                // 获取当前CPU平均占比
                // NOTE: 部分机型频率节点采集存在错误，此时获取不到频率节点。为了不影响上层逻辑调用，设置CPU占比为 0%
                if (0 == maxFreq) {
                    // A missing frequency node on any core makes the whole call return 0, not just
                    // that core's share.
                    return 0.f;
                }
                long diff = maxFreq - minFreq;
                if (0 == diff) {
                    return 0.f;
                }
                // For example, min 300000, max 2000000 and current 1150000 kHz give 850000 /
                // 1700000 = 50% of this core's weight.
                rate += weight * 100 * (curFreq - minFreq) / diff;
            }
            rateSamples[i] = rate;
        }

        // 获取样本的中位数值
        Arrays.sort(rateSamples);
        // The samples are taken back to back with no delay. Five samples pick index 2, four pick
        // index 1, the lower middle; samples must be at least 1, or the index is out of range.
        return rateSamples[(samples - 1) / 2];
    }

    /**
     * 获取CPU核心最小频率
     * @param coreIdx 指定核心
     * @return kHz
     */
    public static long getCoreMinFreq(int coreIdx) {
        String freqPath = "/sys/devices/system/cpu/cpu" + coreIdx + "/cpufreq/cpuinfo_min_freq";
        return readProcFile(freqPath);
    }

    /**
     * 获取CPU核心最大频率
     * @param coreIdx 指定核心
     * @return kHz
     */
    public static long getCoreMaxFreq(int coreIdx) {
        String freqPath = "/sys/devices/system/cpu/cpu" + coreIdx + "/cpufreq/cpuinfo_max_freq";
        return readProcFile(freqPath);
    }

    /**
     * 获取CPU当前核心频率
     * @param coreIdx 指定核心
     * @return kHz
     */
    public static long getAvaiableCoreCurFreq(int coreIdx) {
        String freqPath = "/sys/devices/system/cpu/cpu" + coreIdx + "/cpufreq/scaling_cur_freq";
        return readProcFile(freqPath);
    }


    /**
     * 获取CPU核心数
     * @return 核心数
     */
    public static int getNumberOfCPUCores() {
        int cores;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == -1) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == -1) {
                cores = getCoresFromCPUFileList();
            }
        } catch (SecurityException | NullPointerException e) {
            cores = -1;
        }
        return cores;
    }

    private static int getCoresFromCPUFileList() {
        // listFiles returns null when the directory cannot be read; the resulting
        // NullPointerException is caught by the caller, which returns -1.
        File[] files = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER);
        return files.length;
    }

    private static long readProcFile(String fileName) {
        long result = 0;
        FileInputStream inStream = null;
        try {
            inStream = new FileInputStream(fileName);
            // A single read of up to 64 bytes. Any IOException, such as a missing node, leaves the
            // result at 0.
            inStream.read(sProcFileBuffer);
            result = toLong(sProcFileBuffer);
        } catch (IOException e) {
            FinLog.w(TAG, e.getLocalizedMessage());
        } finally {
            closeStream(inStream);
        }
        return result;
    }

    // 0 is returned if no newline-terminated value is found.
    private static long toLong(byte[] arry) {
        int i;
        // Parsing stops at the first newline, so older bytes left in the shared buffer past it are
        // ignored.
        for (i = 0; i < arry.length; i++) {
            if (arry[i] == '\n') {
                break;
            }
        }
        if (i >= arry.length) {
            i = -1;
        }
        i--;
        long val = 0;
        if (i >= 0) {
            // Digits are summed from the last one backward. For example, "1800000\n" has its
            // newline at index 7, so index 6 is read first with weight 1, and the result is
            // 1800000. No newline, or a newline at index 0, gives 0.
            for (int exp = 1; i >= 0; exp *= 10, i--) {
                val += (arry[i] - '0') * exp;
            }
        }
        return val;
    }


    private static int getCoresFromFileInfo(String fileLocation) {
        // Once a count is cached, the file location is ignored and the cached value is returned
        // for every path.
        if (sCpuCoresNumbers != -1)
            return sCpuCoresNumbers;
        int cores;
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(fileLocation);
            br = new BufferedReader(new InputStreamReader(is));
            String line = br.readLine();
            cores = getCoresFromFileString(line);
            sCpuCoresNumbers = cores;
        } catch (IOException e) {
            cores = -1;
        } finally {
            closeStream(is);
            closeStream(br);
        }
        return cores;
    }

    private static void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Do nothing.
        }
    }

    private static int getCoresFromFileString(String str) {
        // Only a plain range of the form "0-N" is accepted, giving N + 1; for example, "0-7" gives
        // 8. Forms such as "0" or "0-3,5" give -1, which sends the caller to its next fallback.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return -1;
        }
        return Integer.valueOf(str.substring(2)) + 1;
    }


    // 无基带版本时视为模拟器
    public static String getBuildModel(){
        boolean isEmulator = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            // Reads the hidden system property through reflection. A missing baseband value comes
            // back as the supplied default, which marks an emulator; any reflection failure leaves
            // the plain model.
            isEmulator = systemProperties.getMethod("get", String.class, String.class)
                    .invoke(null, "gsm.version.baseband", "no message")
                    .equals("no message");
        } catch (Exception e) {
        }
        return isEmulator ? "Emulator-" + Build.MODEL : Build.MODEL;
    }

    public static String getBuildBrand(){
        return Build.BRAND;
    }
}
