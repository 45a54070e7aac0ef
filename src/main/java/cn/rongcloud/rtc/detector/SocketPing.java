package cn.rongcloud.rtc.detector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Uses the TCP connect time to the address as the ping time.
 */
public class SocketPing implements PingStrategy {
    private static final int SOCKET_TIME_OUT = 1000;
    @Override
    public float ping(String url, boolean isIpv6) {
        // isIpv6 is ignored, and the address family comes from resolving the url.
        return socketPing(url);
    }

    private float socketPing(String url) {
        // -1 is returned on any IOException and is the failure value callers test for.
        float time = -1;
        Socket socket = null;
        try {
            socket = new Socket();
            final long start = System.currentTimeMillis();
            // start is taken before this, so the time to resolve the name is included in the
            // result.
            SocketAddress address = new InetSocketAddress(url, getPort(url));
            // Connect timeout of 1000ms
            socket.connect(address, SOCKET_TIME_OUT);
            final long end = System.currentTimeMillis();
            time = end - start;
        } catch (IOException e) {
            // Initiate ping fail
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // close fail
            }
        }
        return time;
    }

    /**
     * "https" is checked before "http" because it also starts with "http". A null address gets 80
     * and any other string gets 0.
     */
    private int getPort(String serverAdd) {
        if (serverAdd == null) {
            return 80;
        }
        if (serverAdd.startsWith("https")) {
            return 443;
        }
        if (serverAdd.startsWith("http")) {
            return 80;
        }
        return 0;
    }
}
