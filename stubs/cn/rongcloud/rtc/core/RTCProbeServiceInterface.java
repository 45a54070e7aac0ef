// Plain stand-in for the native probe service (time sync with NTP servers and the network probe):
// it starts nothing, it logs each start and keeps the last values it was given.
package cn.rongcloud.rtc.core;

import android.util.Log;

public class RTCProbeServiceInterface {
    private static final String TAG = "RTCProbeServiceInterface";

    private static volatile String sNtpServers;
    private static volatile String sProbeAddr;

    public static void timeSyncStart(String ntpServers) {
        Log.i(TAG, "timeSyncStart: " + ntpServers);
        sNtpServers = ntpServers;
    }

    public static void netProbeStart(String probeAddr) {
        Log.i(TAG, "netProbeStart: " + probeAddr);
        sProbeAddr = probeAddr;
    }

    /** The NTP servers of the last timeSyncStart, or null. */
    public static String getLastNtpServers() {
        return sNtpServers;
    }

    /** The probe address of the last netProbeStart, or null. */
    public static String getLastProbeAddr() {
        return sProbeAddr;
    }
}
