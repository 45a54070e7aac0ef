/*
 * Checks that SocketPing times a TCP connect to the host and port taken from either a full URL or
 * a bare host:port. It returns a non-negative time while a socket listens and -1 once it has
 * closed.
 */
package cn.rongcloud.rtc.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.Test;

public class SocketPingTest {

    @Test
    public void measuresConnectToTheAddressHostAndPort() throws Exception {
        SocketPing ping = new SocketPing();
        int port;
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
            assertTrue(ping.ping("http://127.0.0.1:" + port, false) >= 0);
            assertTrue(ping.ping("127.0.0.1:" + port, false) >= 0);
        }
        // Nothing listens any more.
        assertEquals(-1f, ping.ping("http://127.0.0.1:" + port, false), 0f);
    }
}
