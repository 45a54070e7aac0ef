/*
 * Measures round-trip time to a host by running the system ping command (ping6 for IPv6) and
 * reading the average from its summary line. ping() runs cmdPing, which returns the command output
 * only when the process exits with status 0, and passes that output to getRTTAvg. A result of -1
 * stands for any failure.
 */
package cn.rongcloud.rtc.detector;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CmdPing implements PingStrategy {

    /**
     * Each measurement sends one echo request, and -W gives the reply one second to arrive.
     */
    private static final int count = 1;
    private static final int timeOut = 1;

    /**
     * 使用ping命令
     *
     * @param host hostname or ip
     * @param pingCount ping几次，取平均值
     * @param timeoutSeconds 超时时间
     * @return
     */
    private String cmdPing(String host, int pingCount, int timeoutSeconds, boolean ipv6) {
        String pingCmd = ipv6 ? "ping6" : "ping";
        BufferedReader buf = null;
        Process proc = null;
        String result = "";
        StringBuilder output = new StringBuilder();
        try {
            String command = pingCmd + " -c " + pingCount + " -W " + timeoutSeconds + " " + host;
            Log.e("PingUtils", "============start   cmd: " + command);
            // Rejects an empty host and any host starting with "-", which ping would read as an
            // option; the "" returned here later parses to -1.
            if (TextUtils.isEmpty(host) || host.startsWith("-")) {
                return result;
            }
            // The argument array runs ping without a shell, so host stays a single argument.
            proc = Runtime.getRuntime().exec(new String[]{
                    pingCmd, "-c", String.valueOf(pingCount), "-W", String.valueOf(timeoutSeconds), host});
            // A nonzero exit status, as when no reply arrives in time, leaves result empty; the
            // collected output then only goes to the log.
            int status = proc.waitFor();
            buf = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String inline;
            while ((inline = buf.readLine()) != null) {
                output.append(inline).append("\n");
            }
            if (status == 0)
                result = output.toString();
            Log.e("PingUtils", "============end   cmd:\n" + (TextUtils.isEmpty(result) ? "code:" + status : result));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PingUtils", "============   cmd:" + e.getMessage());
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                }
            }
            // Ends the process if still running and closes its other streams.
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }


    private float getRTTAvg(String pingResultString) {
        return getRTT(pingResultString, 1);
    }

    private float getRTT(String pingResultString, int type) {
        if (pingResultString != null) {
            try {
                int startIndex = pingResultString.indexOf("min/avg/max/mdev");
                // Skips the 16-character label plus " = ". For "rtt min/avg/max/mdev =
                // 10.1/12.3/14.5/1.2 ms" this leaves "10.1/12.3/14.5/1.2 ms", whose split puts the
                // avg "12.3" at index 1.
                pingResultString = pingResultString.substring(startIndex + 19);
                String[] split = pingResultString.split("/");
                return type == 3 ? Float.parseFloat(split[3]) :        //mdev
                        type == 2 ? Float.parseFloat(split[2]) :        //max
                                type == 1 ? Float.parseFloat(split[1]) :    //avg
                                        type == 0 ? Float.parseFloat(split[0]) : -1;        //min
            } catch (Exception e) {
                // The empty string that cmdPing returns on failure throws in substring and ends
                // here as -1.
                return -1;
            }
        }
        return -1;
    }

    @Override
    public float ping(String host, boolean ipv6) {
        return getRTTAvg(cmdPing(host, count, timeOut, ipv6));
    }
}
