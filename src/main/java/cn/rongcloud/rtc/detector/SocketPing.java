package cn.rongcloud.rtc.detector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;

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
            SocketAddress address = new InetSocketAddress(toUri(url).getHost(), getPort(url));
            // Connect timeout of 1000ms
            socket.connect(address, SOCKET_TIME_OUT);
            final long end = System.currentTimeMillis();
            time = end - start;
        } catch (IOException | IllegalArgumentException e) {
            // Initiate ping fail, or an address that gives no host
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
     * The address may be a URL or a bare host, either with a port.
     */
    private URI toUri(String url) {
        return URI.create(url.contains("://") ? url : "//" + url);
    }

    /**
     * The address's own port if it names one; else "https" (checked before "http", which it also
     * starts with) gets 443, and any other address, null or bare host, gets 80.
     */
    private int getPort(String serverAdd) {
        if (serverAdd == null) {
            return 80;
        }
        int port = toUri(serverAdd).getPort();
        if (port != -1) {
            return port;
        }
        if (serverAdd.startsWith("https")) {
            return 443;
        }
        return 80;
    }
}
