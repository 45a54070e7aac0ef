/*
 * Runs the media-server detector end to end against a local HTTP server that stands in for the
 * detector manager, with navigation data handed to the IM client through connect. setUp starts
 * that server and clears the parsed navigation, the stored cache and the probe values left by
 * other tests. It then connects with the server's address and "jwt-1", so every test begins with
 * no cache and a live manager. The server's handler records each request body, waits on gate, then
 * replies with answer and status, which lets a test control both the timing and the reply. Either
 * callback branch lands in results: a DetectorResultList on success, a boxed error code on
 * failure. The ping-handler tests swap the private ping strategy by reflection and use no network.
 */
package cn.rongcloud.rtc.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.RTCProbeServiceInterface;
import cn.rongcloud.rtc.signal.MediaSignalWrapper;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;
import com.sun.net.httpserver.HttpServer;
import io.rong.imlib.IMLibRTCClient;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detector manager is a local server; the navigation is handed to the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MediaServerDetectorTest {
    private static final String CACHE = "detector_media_server_data";

    private HttpServer server;
    private String manager;
    /**
     * Synchronized because handler threads from the cached pool add to it while the test thread
     * reads its size.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the test thread writes it and the server's handler threads read it.
     */
    private volatile String answer;
    private volatile int status = 200;
    /**
     * Starts at count 0, so the handler replies at once. A test swaps in a latch of count 1 to
     * hold a reply in flight, and tearDown counts it down so a held handler does not delay stop.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final Detector.Callback<DetectorResultList> callback = new Detector.Callback<DetectorResultList>() {
        @Override
        public void onSuccess(DetectorResultList data) {
            results.add(data);
        }

        @Override
        public void onFailed(int code, String msg) {
            results.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port; the actual port is read back when manager is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/rtc/detector/servers", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                // Bounded wait: if nobody opens the latch, the reply still goes out after 10
                // seconds.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        manager = "http://127.0.0.1:" + server.getAddress().getPort();
        // Process-wide state left by other tests: parsed navigation, cached result, probe values.
        for (String name : new String[]{"detectorManager", "jwt"}) {
            Field field = DetectorParser.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        RongRTCSessionManager.getInstance().putString(CACHE, "");
        RongRTCSessionManager.getInstance().put("detector_cache_time_out", 0);
        RTCProbeServiceInterface.timeSyncStart(null);
        RTCProbeServiceInterface.netProbeStart(null);
        connect(manager, "jwt-1");
    }

    @After
    public void tearDown() {
        gate.countDown();
        server.stop(0);
    }

    /**
     * Builds the navigation JSON with two call engines, where only engine type 4 carries the
     * detector manager. A null manager gives null navigation, which the missing-navigation test
     * relies on. The ipType entry "1" is what the first test expects to see in the request body.
     */
    private static void connect(String detectorManager, String jwt) {
        String voIP = detectorManager == null ? null : "{\"callEngine\":[{\"engineType\":1},"
                + "{\"engineType\":4,\"detectorManager\":\"" + detectorManager + "\"}]}";
        IMLibRTCClient.getInstance().setConnection("key", "tok", "u1", null, voIP, jwt,
                Collections.singletonMap("ipType", "1"));
    }

    /**
     * Builds one detectorAddrs entry. extra is raw JSON pasted after probeAddr, so it must be
     * empty or start with a comma.
     */
    private static String cluster(String id, String ip, String probe, String extra) {
        return "{\"clusterId\":\"" + id + "\",\"detectorIp\":\"" + ip + "\",\"probeAddr\":\"" + probe + "\"" + extra + "}";
    }

    /**
     * resultCode 10000 is the success answer, and clientDetectMinute sets the cache lifetime: 30
     * minutes becomes 30 × 60 × 1000 = 1,800,000 ms in the stored timeout.
     */
    private static String ok(int minutes, String... clusters) {
        return "{\"resultCode\":10000,\"clientDetectMinute\":" + minutes
                + ",\"detectorAddrs\":[" + String.join(",", clusters) + "]}";
    }

    /**
     * Returns whatever either callback posts, or null if nothing arrives within 20 seconds.
     */
    private Object run(Detector detector) throws InterruptedException {
        detector.detectorServer(callback);
        return results.poll(20, TimeUnit.SECONDS);
    }

    /**
     * The 300 ms wait gives a skipped call time to show itself. An unchanged request count plus an
     * empty results queue means the call was dropped, not merely slow.
     */
    private void assertNothingSent(int sent) throws InterruptedException {
        Thread.sleep(300);
        assertEquals(sent, requests.size());
        assertNull(results.poll());
    }

    /**
     * Formats each result as "mediaServer@detectorServer", so a test can compare which address was
     * measured for which cluster.
     */
    private static List<String> servers(DetectorResultList list) {
        List<String> out = new ArrayList<>();
        for (DetectorResult result : list.getResultList()) {
            out.add(result.getMediaServer() + "@" + result.getDetectorServer());
        }
        return out;
    }

    @Test
    public void detectsPingsSortsCachesAndStartsProbes() throws Exception {
        answer = ok(30,
                cluster("ms1", "a.invalid, 127.0.0.1", "p1", ",\"ntpServer\":\"ntp1\""),
                cluster("ms2", "127.0.0.1", "p2", ",\"ntpServerV6\":\"ntp2\""),
                cluster("ms3", "b.invalid", "p3", ""),
                "{\"clusterId\":\"ms4\",\"detectorIp\":\"127.0.0.1\",\"detectorIpV6\":\"::1\"}");
        Detector detector = new MediaServerDetector();
        DetectorResultList list = (DetectorResultList) run(detector);

        JSONObject sent = new JSONObject(requests.get(0));
        assertEquals("jwt-1", sent.getString("jwt"));
        assertEquals(1, sent.getInt("ipType"));
        // ms1 is measured on its second address, ms3 has none that answers, ms4 has no full pair.
        assertEquals(new HashSet<>(Arrays.asList("ms1@127.0.0.1", "ms2@127.0.0.1")), new HashSet<>(servers(list)));
        // Results come back in ascending cost order.
        assertTrue(list.getResultList().get(0).getCostTime() <= list.getResultList().get(1).getCostTime());
        assertEquals(manager, list.getDetectorManager());
        // The probe is started with the best result's probe address.
        assertEquals(list.getResultList().get(0).getProbeAddr(), RTCProbeServiceInterface.getLastProbeAddr());
        // NTP servers are recorded asynchronously, so this polls up to 200 × 100 ms = 20 s.
        for (int i = 0; i < 200 && RTCProbeServiceInterface.getLastNtpServers() == null; i++) {
            Thread.sleep(100);
        }
        // ntp1 comes from ms1's ntpServer and ntp2 from ms2's ntpServerV6, joined with a comma.
        assertEquals("ntp1,ntp2", RTCProbeServiceInterface.getLastNtpServers());

        DetectorResultList cached = detector.getDetectorCache();
        assertEquals(servers(list), servers(cached));
        assertEquals(30 * 60 * 1000L, RongRTCSessionManager.getInstance().getLong("detector_cache_time_out"));
        // Fresh cache for the same manager: nothing is asked again.
        detector.detectorServer(callback);
        assertNothingSent(1);
        // A fresh cache from another manager does not count.
        JSONObject stored = new JSONObject(RongRTCSessionManager.getInstance().getString(CACHE, ""));
        RongRTCSessionManager.getInstance().putString(CACHE, stored.put("detectorManager", "http://other").toString());
        assertTrue(run(detector) instanceof DetectorResultList);
        assertEquals(2, requests.size());
    }

    @Test
    public void cacheExpiresAfterItsLifetimeAndARunInFlightIsNotRepeated() throws Exception {
        answer = ok(1, cluster("ms1", "127.0.0.1", "p1", ""));
        Detector detector = new MediaServerDetector();
        // A latch of count 1 holds the first reply, keeping that detection in flight.
        gate = new CountDownLatch(1);
        detector.detectorServer(callback);
        // Waits up to 400 × 50 ms = 20 s for the held request to reach the server before the
        // second call.
        for (int i = 0; i < 400 && requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        detector.detectorServer(callback);
        assertNothingSent(1);
        // Releasing the latch lets the first run finish; the second call never adds its own
        // result.
        gate.countDown();
        assertNotNull(results.poll(20, TimeUnit.SECONDS));

        // One minute from the answer: age the stored result around that edge.
        JSONObject stored = new JSONObject(RongRTCSessionManager.getInstance().getString(CACHE, ""));
        // With a 1-minute lifetime, a result stored 30 s ago is still served, while one stored 60
        // s ago is expired. The boundary itself therefore counts as expired.
        stored.put("pingTime", System.currentTimeMillis() - 30_000);
        RongRTCSessionManager.getInstance().putString(CACHE, stored.toString());
        assertNotNull(detector.getDetectorCache());
        stored.put("pingTime", System.currentTimeMillis() - 60_000);
        RongRTCSessionManager.getInstance().putString(CACHE, stored.toString());
        assertNull(detector.getDetectorCache());
        assertTrue(run(detector) instanceof DetectorResultList);
        assertEquals(2, requests.size());
    }

    @Test
    public void clustersSortByTheTotalOfFivePings() throws Exception {
        PingDetectorHandler handler = new PingDetectorHandler();
        Field ping = PingDetectorHandler.class.getDeclaredField("ping");
        ping.setAccessible(true);
        Map<String, Float> times = new HashMap<>();
        times.put("x", 3f);
        times.put("y", 1f);
        times.put("z", 2.2f);
        // "w" has only an IPv6 pair and answers only when pinged as IPv6.
        ping.set(handler, (PingStrategy) (host, ipv6) -> host.equals("w") ? (ipv6 ? 0.1f : -1f) : times.get(host));
        HashMap<String, MediaServerDetector.AddressBean> map = new HashMap<>();
        for (String host : times.keySet()) {
            MediaServerDetector.AddressBean bean = new MediaServerDetector.AddressBean();
            bean.detectorIp = host;
            bean.probeAddr = "p" + host;
            map.put("ms" + host, bean);
        }
        MediaServerDetector.AddressBean v6 = new MediaServerDetector.AddressBean();
        v6.detectorIpV6 = "w";
        v6.probeAddrV6 = "pw";
        map.put("msw", v6);
        // The handler reports before it returns, which is why results is polled without a timeout.
        handler.detector(map, callback);
        DetectorResultList list = (DetectorResultList) results.poll();
        assertEquals(Arrays.asList("msw@w", "msy@y", "msz@z", "msx@x"), servers(list));
        // z's cost is 5 × 2.2 = 11.
        assertEquals(11, list.getResultList().get(2).getCostTime());
    }

    @Test
    public void aSlowRoundIsWaitedForAndAnInterruptEndsTheRounds() throws Exception {
        PingDetectorHandler handler = new PingDetectorHandler();
        Field ping = PingDetectorHandler.class.getDeclaredField("ping");
        ping.setAccessible(true);
        AtomicInteger pings = new AtomicInteger();
        // Five pings of 1.1 s outlast a round's first five seconds.
        ping.set(handler, (PingStrategy) (host, ipv6) -> {
            pings.incrementAndGet();
            return sleep(1100) ? 1f : -1f;
        });
        HashMap<String, MediaServerDetector.AddressBean> map = new HashMap<>();
        MediaServerDetector.AddressBean bean = new MediaServerDetector.AddressBean();
        bean.detectorIp = "slow, next";
        bean.probeAddr = "p";
        map.put("ms", bean);
        handler.detector(map, callback);
        assertEquals(5, pings.get());
        assertEquals(Collections.singletonList("ms@slow"), servers((DetectorResultList) results.poll()));

        // Interrupted: the first round's task runs, and no round follows it.
        pings.set(0);
        ping.set(handler, (PingStrategy) (host, ipv6) -> {
            pings.incrementAndGet();
            sleep(20);
            return -1f;
        });
        // The interrupt flag is set before detector runs; the check afterwards shows the flag
        // survives and clears it for later tests.
        Thread.currentThread().interrupt();
        handler.detector(map, callback);
        assertTrue(Thread.interrupted());
        // Gives any further round time to start; one ping in total means none did.
        Thread.sleep(300);
        assertEquals(1, pings.get());
    }

    /**
     * Returns false on interrupt, so the strategy that uses it reports -1 for that ping.
     */
    private static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Test
    public void failedAnswersEndInOnFailedAndFive1004sStopUntilReset() throws Exception {
        Detector detector = new MediaServerDetector();
        // A non-success resultCode is passed to onFailed unchanged.
        answer = "{\"resultCode\":20001,\"message\":\"bad\"}";
        assertEquals(20001, run(detector));
        answer = "<html></html>";
        // A body that is not JSON ends with code -1.
        assertEquals(-1, run(detector));
        // An HTTP 500 maps to the SDK's HTTP error code, not to the body.
        status = 500;
        assertEquals(RTCErrorCode.RongRTCCodeHttpError.getValue(), run(detector));
        status = 200;
        answer = "{\"resultCode\":1004}";
        for (int i = 0; i < 5; i++) {
            assertEquals(1004, run(detector));
        }
        // After five 1004 replies, the sixth call sends nothing: 3 earlier requests + 5 = 8. reset
        // lifts the stop.
        detector.detectorServer(callback);
        assertNothingSent(8);
        detector.reset();
        assertEquals(1004, run(detector));
    }

    @Test
    public void missingNavigationOrJwtSendsNothing() throws Exception {
        answer = ok(30, cluster("ms1", "127.0.0.1", "p1", ""));
        // Without a JWT or without navigation, no request is made and no callback fires.
        connect(manager, null);
        new MediaServerDetector().detectorServer(callback);
        connect(null, "jwt-1");
        new MediaServerDetector().detectorServer(callback);
        assertNothingSent(0);
    }

    @Test
    public void signalWrapperHandsOnTheBestResultAndAsksForNavigationOn1004() throws Exception {
        BlockingQueue<Object> out = new LinkedBlockingQueue<>();
        IRCRTCResultDataCallback<DetectorResult> resultCallback = new IRCRTCResultDataCallback<DetectorResult>() {
            @Override
            public void onSuccess(DetectorResult data) {
                out.add(data);
            }

            @Override
            public void onFailed(RTCErrorCode code) {
                out.add(code);
            }
        };
        // Built with null arguments; only detectorMediaServer and setMediaServerUrl are exercised
        // here.
        MediaSignalWrapper wrapper = new MediaSignalWrapper(null, null);
        answer = ok(30, cluster("ms1", "127.0.0.1", "p1", ""));
        wrapper.detectorMediaServer(resultCallback);
        assertEquals("ms1", ((DetectorResult) out.poll(20, TimeUnit.SECONDS)).getMediaServer());

        // Clearing the cache makes the next call ask the manager again instead of reusing ms1.
        RongRTCSessionManager.getInstance().putString(CACHE, "");
        answer = "{\"resultCode\":1004}";
        int asked = IMLibRTCClient.getInstance().getNavRequests().size();
        wrapper.detectorMediaServer(resultCallback);
        // A 1004 reply is passed on as the matching RTCErrorCode and also triggers exactly one
        // navigation request. That request is recorded from the key and token given in connect.
        assertEquals(RTCErrorCode.valueOf(1004), out.poll(20, TimeUnit.SECONDS));
        List<String> navRequests = IMLibRTCClient.getInstance().getNavRequests();
        assertEquals(asked + 1, navRequests.size());
        assertEquals("key|tok|true|rtc-jwt", navRequests.get(asked));

        // With a media server URL set, the call sends no request (the count stays at the two made
        // so far) and posts no result. The finally block restores the empty URL even if an assert
        // fails.
        wrapper.setMediaServerUrl("http://127.0.0.1:1");
        try {
            wrapper.detectorMediaServer(resultCallback);
            Thread.sleep(300);
            assertEquals(2, requests.size());
            assertNull(out.poll());
        } finally {
            wrapper.setMediaServerUrl("");
        }
    }
}
