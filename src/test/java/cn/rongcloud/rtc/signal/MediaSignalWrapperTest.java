/*
 * Drives MediaSignalWrapper against local HTTP and HTTPS servers whose answers each test scripts,
 * then checks the request paths, headers and bodies and what each callback receives. Each test
 * calls connect to give IMLibRTCClient a connection whose navigation JSON names the media server
 * and any extras, and to build a fresh wrapper. Server records every request on a queue and, when
 * named, appends its name to hits, so a test can see the order in which servers were tried. Result
 * turns every callback into a {data, code} pair; Server.next and Result.await wait at most ten
 * seconds and fail the test on timeout. setUp empties the sniffed and detected server caches, and
 * tearDown stops servers and restores the global timeout, SSL factory, engine and QUIC plugin, so
 * no test's state reaches the next.
 */
package cn.rongcloud.rtc.signal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.center.stream.RCStreamImpl;
import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.plugin.quic.AbstractQuic;
import cn.rongcloud.rtc.proxy.message.messagebeans.ExchangeSDPDataResult;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.proxy.message.messagebeans.SubscribeLiveDataResult;
import cn.rongcloud.rtc.sniffer.SnifferManager;
import cn.rongcloud.rtc.utils.RongRTCSessionManager;
import cn.rongcloud.rtc.utils.StatisticsUtils;
import cn.rongcloud.rtc.webrtc.IStreamResource;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import io.rong.imlib.IMLibRTCClient;
import io.rong.imlib.IRongCoreListener.ConnectionStatusListener.ConnectionStatus;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Media servers are local servers scripted per test; what the IM library would know (navigation,
 * user, keys, RTC token) is handed to the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MediaSignalWrapperTest {
    /**
     * Default answer for every server; the tests treat resultCode 10000 as success.
     */
    private static final String OK = "{\"resultCode\":10000}";
    /**
     * Deliberately missing its closing brace, so a test appends either "}" or an error-list
     * fragment that ends with "}" (see the subscribe-error test).
     */
    private static final String ANSWER = "{\"resultCode\":10000,\"sdp\":{\"type\":\"answer\",\"sdp\":\"v=0 answer\"},\"publishList\":[]";
    /**
     * The exchange test expects this to be sent as {"type":"offer","sdp":"v=0 offer"}.
     */
    private static final SessionDescription OFFER = new SessionDescription(SessionDescription.Type.OFFER, "v=0 offer");

    /**
     * Each Server adds itself here from its constructor; tearDown stops every entry, and down
     * removes one early.
     */
    private final List<Server> servers = new ArrayList<>();
    /**
     * Synchronized because the servers' handler threads append names while the test thread clears
     * and compares the list.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final BlockingQueue<String> keys = new LinkedBlockingQueue<>();
    /**
     * Captured before any test runs because a navigation "timeOut" of 3 rewrites the shared
     * connect timeout to 3000 ms; tearDown puts it back.
     */
    private final int savedTimeout = HttpClient.getDefault().CONNECT_TIME_OUT;
    /**
     * httpsServer replaces the process-wide default factory, so tearDown needs the earlier one.
     */
    private final SSLSocketFactory savedSsl = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Set by connect; stays null if a test fails before connecting, which tearDown checks.
     */
    private MediaSignalWrapper w;

    /** One recorded request. */
    private static final class Req {
        /**
         * Method plus the full request URI including any query, e.g. "GET
         * /cdn?w=640&h=480&fps=15&kind=flv".
         */
        String line;
        Headers headers;
        /**
         * Holds the decoded text: gzip bodies are already inflated by the handler.
         */
        String body;

        /**
         * Throws when the body is not a JSON object, which fails the calling test.
         */
        JSONObject json() throws Exception {
            return new JSONObject(body);
        }
    }

    /** Answers the queued bodies in turn, then the default; "!500" answers HTTP 500. */
    private final class Server {
        /**
         * Filled by the server's handler thread and drained by next or inspected for its size.
         */
        final BlockingQueue<Req> requests = new LinkedBlockingQueue<>();
        /**
         * One-shot answers used in order before falling back to answer; queuing 50012 and leaving
         * answer at success makes the first request fail and the resent one succeed.
         */
        final Queue<String> answers = new ConcurrentLinkedQueue<>();
        /**
         * Volatile because the test thread changes it while the handler thread reads it.
         */
        volatile String answer = OK;
        final HttpServer http;
        /**
         * Built from the bound port, since binding to port 0 picks a free one.
         */
        final String url;

        /**
         * A null name keeps this server out of hits, as for the detector, billing and stopped
         * servers.
         */
        Server(String name, HttpServer http) {
            this.http = http;
            // The "/" context matches every path, so one handler answers all endpoints.
            http.createContext("/", exchange -> {
                Req req = new Req();
                req.line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                req.headers = exchange.getRequestHeaders();
                InputStream in = exchange.getRequestBody();
                // The wrapper gzips bodies once the connection turns on "openGzip", so they must
                // be inflated before being recorded or parsed.
                if ("gzip".equals(req.headers.getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                req.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Recorded before the answer is written, so by the time a callback fires the order
                // in hits is complete.
                if (name != null) {
                    hits.add(name);
                }
                requests.add(req);
                // Only the handler polls answers, so the isEmpty check and poll see the same queue
                // state.
                String text = answers.isEmpty() ? answer : answers.poll();
                byte[] body = text.getBytes(StandardCharsets.UTF_8);
                // "!500" gives status 500 with that text as body; any other text, even "not json",
                // is sent with status 200.
                exchange.sendResponseHeaders(text.equals("!500") ? 500 : 200, body.length);
                exchange.getResponseBody().write(body);
                // Closing the exchange ends the response so the client stops waiting.
                exchange.close();
            });
            http.start();
            // Registers the server so tearDown stops it even when the test fails.
            servers.add(this);
            url = (http instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort();
        }

        /**
         * Waits up to ten seconds for the wrapper to send; a null result means nothing arrived and
         * fails the test.
         */
        Req next() throws InterruptedException {
            Req req = requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(req);
            return req;
        }
    }

    /** Collects what a callback is told: {data, error code}. */
    @SuppressWarnings("rawtypes")
    private static final class Result implements IRCRTCResultCallback, IRCRTCResultDataCallback {
        final BlockingQueue<Object[]> out = new LinkedBlockingQueue<>();

        /**
         * Success without data is recorded as "" with a null code, so data() returns "".
         */
        public void onSuccess() {
            onFailed("", null);
        }

        /**
         * Every callback funnels into onFailed, so success and failure land on the same queue and
         * a null code marks success.
         */
        public void onSuccess(Object data) {
            onFailed(data, null);
        }

        /**
         * A failure without data records "" as its data.
         */
        public void onFailed(RTCErrorCode code) {
            onFailed("", code);
        }

        public void onFailed(Object data, RTCErrorCode code) {
            out.add(new Object[]{data, code});
        }

        /**
         * Takes the oldest unread callback, so a Result reused across calls must be read once per
         * call.
         */
        Object[] await() throws InterruptedException {
            Object[] result = out.poll(10, TimeUnit.SECONDS);
            assertNotNull(result);
            return result;
        }

        /**
         * Fails the test if the callback reported an error code.
         */
        Object data() throws InterruptedException {
            Object[] result = await();
            assertNull(result[1]);
            return result[0];
        }

        /**
         * Returns the code without checking it, so a success yields null.
         */
        RTCErrorCode code() throws InterruptedException {
            return (RTCErrorCode) await()[1];
        }
    }

    /**
     * Counts requests and forwards them to the default HttpClient, so a test can see the wrapper
     * used the plugin while the real local server still answers.
     */
    private static final class Quic extends AbstractQuic {
        final AtomicInteger requests = new AtomicInteger();

        @Override
        public void request(Request request, HttpClient.ResultCallback callback) {
            requests.incrementAndGet();
            HttpClient.getDefault().request(request, callback);
        }
    }

    /**
     * Clears the singleton SnifferManager's sniffedCache list by reflection and empties the cached
     * detection data, because both survive between tests and would reorder the server list.
     */
    @Before
    public void setUp() throws Exception {
        Field sniffed = SnifferManager.class.getDeclaredField("sniffedCache");
        sniffed.setAccessible(true);
        ((List<?>) sniffed.get(SnifferManager.getInstance())).clear();
        RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
    }

    @After
    public void tearDown() {
        for (Server server : servers) {
            server.http.stop(0);
        }
        // w is null when a test failed before connect.
        if (w != null) {
            w.setMediaServerUrl(null);
        }
        RCRTCEngine.getInstance().unInit();
        // The exchange test installs its plugin on the shared wrapper from SignalManager, so it is
        // removed there.
        SignalManager.getInstance().getMediaSignalWrapper().setAbstractQuic(null);
        HttpClient.getDefault().CONNECT_TIME_OUT = savedTimeout;
        HttpsURLConnection.setDefaultSSLSocketFactory(savedSsl);
    }

    /**
     * Port 0 asks for any free port, and backlog 0 takes the system default.
     */
    private Server server(String name) throws Exception {
        return new Server(name, HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    /** A server trusted through a key pair made for this run. */
    private Server httpsServer() throws Exception {
        // The temp file is deleted at once so keytool creates a new keystore at that path instead
        // of opening an empty file.
        File store = File.createTempFile("media", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "s",
                "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").start();
        // Waits up to a minute for keytool and requires exit status 0 before loading the store.
        assertTrue(keytool.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, keytool.exitValue());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        // The trust store is the same keystore, so the self-signed certificate is trusted by
        // clients using this context.
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // HTTPS clients that use the default factory now trust this server; tearDown restores the
        // previous factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        // Unnamed, so billing requests don't show up in hits.
        return new Server(null, https);
    }

    /** Stops a server made before the others: nothing listens on its address, and no later server took its port. */
    private String down(Server server) {
        // Stopped at once with no grace period, so connections to its URL fail.
        server.http.stop(0);
        servers.remove(server);
        return server.url;
    }

    /** Hands the IM stand-in a connection whose navigation has this RTC engine entry. */
    private void connect(String rtcToken, String mediaServer, String extra) {
        // Builds the callEngine array: engine 1 is bare, and engine 4 carries the media server
        // plus the raw extra fragment, e.g. a backup list or ",\"wwise\":1".
        String voIP = "{\"callEngine\":[{\"engineType\":1},{\"engineType\":4,\"mediaServer\":\"" + mediaServer + "\"" + extra + "}]}";
        // rtcToken is what a renewal obtains: the expired-token test connects with "t2" and
        // expects the resent request to carry it.
        IMLibRTCClient.getInstance().setConnection("key", "imtoken", "u1", rtcToken, voIP, "jwt", Map.of("openGzip", "TRUE"));
        w = new MediaSignalWrapper(new IMSignalWrapper(), keys::add);
        // The starting token "t1" differs from the renewal token, so tests can tell an original
        // request from a resent one.
        w.setRtcToken("t1");
    }

    /**
     * backups("h1", "h2") gives ,"backupMediaServer":["h1","h2"], ready to append inside the
     * engine entry.
     */
    private static String backups(String... urls) {
        return ",\"backupMediaServer\":[\"" + String.join("\",\"", urls) + "\"]";
    }

    /**
     * Sends with an empty publish list and a meeting room, so tests only vary the room id and
     * subscribe list.
     */
    private void sendOffer(String roomId, List<? extends IStreamResource> subscribe, Result result) {
        w.sendSDPOffer(roomId, OFFER, "cs", "s1", "rq", new ArrayList<IStreamResource>(), subscribe,
                RCRTCRoomType.MEETING, null, null, result);
    }

    @Test
    public void serverListPutsSetUrlAloneElseDetectedNavAndSniffedServers() throws Exception {
        // Six named servers, so hits shows exactly which were tried and in what order.
        Server a = server("A"), b = server("B"), c = server("C"), x = server("X"), y = server("Y"), s = server("S");
        Server detector = server(null);
        // The blank " " backup is expected to be dropped; "timeOut" 3 becomes a 3000 ms connect
        // timeout, and "maxStreamCount" 12 is read back.
        String nav = backups(b.url, " ", c.url) + ",\"timeOut\":3,\"maxStreamCount\":12,\"detectorManager\":\"" + detector.url + "\"";
        connect("rtc", a.url, nav);
        // A fresh detection result (pingTime now) listing X then Y, which puts X at the head of
        // the list.
        RongRTCSessionManager.getInstance().putString("detector_media_server_data", "{\"detectorManager\":\"old\",\"pingTime\":"
                + System.currentTimeMillis() + ",\"resultList\":[{\"mediaServer\":\"" + x.url + "\"},{\"mediaServer\":\"" + y.url + "\"}]}");
        assertEquals(x.url, w.getMediaServer());
        assertEquals(3000, HttpClient.getDefault().CONNECT_TIME_OUT);
        assertEquals(12, w.getMaxStreamCount());

        // Once the engine is inited, each new IM connection (connect) reaches the engine's signalling:
        // CONNECTED re-runs detection and sniffs the navigation's server, at most once in two hours.
        // Only CONNECTED does; after unInit nothing is reached.
        detector.answer = "{\"resultCode\":1}";
        // The navigation server names S as its cluster, so a state request to A should put S into
        // the sniffed cache.
        a.answer = "{\"clusterId\":\"" + s.url + "\"}";
        MediaSignalWrapper signal = SignalManager.getInstance().getMediaSignalWrapper();
        // The shared wrapper is reset so it rebuilds its list from the current navigation and
        // detection cache.
        signal.reset();
        assertEquals(x.url, signal.getMediaServer());
        // A status other than CONNECTED before engine init must cause no detector or state
        // request.
        signal.onIMConnectChanged(ConnectionStatus.UNCONNECTED);
        assertNull(detector.requests.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(a.requests.isEmpty());
        RCRTCEngine.getInstance().init(RuntimeEnvironment.getApplication(), new RCRTCConfig());
        // With the engine inited, this connection is expected to trigger detection and one state
        // request to A.
        connect("rtc", a.url, nav);
        assertEquals("POST /rtc/detector/servers", detector.next().line);
        assertEquals("POST /state/server", a.next().line);
        // Sniffing finishes on another thread, so this polls for up to 20 seconds before
        // asserting.
        for (int i = 0; i < 400 && !SnifferManager.getInstance().getSniffedCache().contains(s.url); i++) {
            Thread.sleep(50);
        }
        assertTrue(SnifferManager.getInstance().getSniffedCache().contains(s.url));
        // A second connection reruns detection but sends no state request within the two-hour
        // window.
        connect("rtc", a.url, nav);
        assertEquals("POST /rtc/detector/servers", detector.next().line);
        assertNull(a.requests.poll(300, TimeUnit.MILLISECONDS));
        RCRTCEngine.getInstance().unInit();
        // After unInit a new connection reaches no detector.
        connect("rtc", a.url, nav);
        assertNull(detector.requests.poll(300, TimeUnit.MILLISECONDS));

        // Rebuilt: best detected, the old first, other detected, the rest (blank dropped), sniffed.
        for (Server server : new Server[]{a, b, c, x, y, s}) {
            server.answer = "!500";
        }
        // Reset rebuilds the list before the walk.
        w.reset();
        hits.clear();
        Result result = new Result();
        w.preconnect(true, result);
        assertEquals(RTCErrorCode.RongRTCCodeHttpError, result.code());
        assertEquals(List.of("X", "A", "Y", "B", "C", "S"), hits);

        // An app-set URL is the whole list.
        w.setMediaServerUrl(c.url);
        // Reset is needed so the app-set URL replaces the rebuilt list.
        w.reset();
        hits.clear();
        assertEquals(c.url, w.getMediaServer());
        w.preconnect(true, result);
        assertEquals(RTCErrorCode.RongRTCCodeHttpError, result.code());
        assertEquals(List.of("C"), hits);
        // Cleared so the later checks use the navigation again.
        w.setMediaServerUrl(null);

        // No scheme gets https://; no maxStreamCount gives 30 and keeps the servers.
        RongRTCSessionManager.getInstance().putString("detector_media_server_data", "");
        connect("rtc", "127.0.0.1:1", "");
        assertEquals("https://127.0.0.1:1", w.getMediaServer());
        assertEquals(30, w.getMaxStreamCount());
    }

    @Test
    public void sendSDPOfferSendsTheOfferAndTakesTheAnswer() throws Exception {
        // The billing server is HTTPS, and unnamed so it stays out of hits.
        Server a = server("A"), b = server("B"), billing = httpsServer();
        connect("rtc", a.url, ",\"wwise\":1");
        assertTrue(w.wisseIsEnable());
        // Before any exchange no billing URL is known, so the report sends nothing.
        w.reportWisseInfo("r1", 2, "s1", 100, 160);
        assertNull(billing.requests.poll(300, TimeUnit.MILLISECONDS));
        // Installed on the shared wrapper; the preheat of the new cluster is expected as a GET
        // through it.
        SignalManager.getInstance().getMediaSignalWrapper().setAbstractQuic(new Quic());
        // The answer names cluster B, confirms one publish with ssrc 1234, lists one MCU stream,
        // gives key "k1", confirms only u2_cam and sets a billing URL.
        a.answer = "{\"resultCode\":10000,\"clusterId\":\"" + b.url + "\",\"sdp\":{\"type\":\"answer\",\"sdp\":\"v=0 answer\"},"
                + "\"publishList\":[{\"msid\":\"u1_default\",\"mediaType\":0,\"ssrc\":1234}],\"urls\":{\"liveUrl\":\"L\"},"
                + "\"mcuPublishList\":[{\"msid\":\"u1_mcu\",\"mediaType\":1}],\"udpObfuscationKey\":\"k1\","
                + "\"subscribedList\":[{\"msid\":\"u2_cam\",\"mediaType\":1}],\"wise_billing_url\":\""
                + billing.url.substring("https://".length()) + "/bill\"}";
        Result result = new Result();
        // Publishes the default audio stream and subscribes to two streams of user u2.
        w.sendSDPOffer("r1", OFFER, "cs", "s1", "rq",
                List.of((IStreamResource) RTCEngineImpl.getInstance().getDefaultAudioStream()),
                List.of(new RCStreamImpl("u2", "cam", RCRTCMediaType.VIDEO, "uri-cam"),
                        new RCStreamImpl("u2", "mic", RCRTCMediaType.AUDIO, "uri-mic")),
                RCRTCRoomType.MEETING, null, "anchor", result);
        ExchangeSDPDataResult data = (ExchangeSDPDataResult) result.data();

        Req req = a.next();
        assertEquals("POST /exchange", req.line);
        assertEquals("gzip", req.headers.getFirst("Content-Encoding"));
        // RoomType "0" stands for MEETING here; the room id, user id, session, request id and key
        // come from the call and the connection.
        String[][] headers = {{"App-Key", "key"}, {"Token", "t1"}, {"RoomId", "r1"}, {"RoomType", "0"}, {"UserId", "u1"},
                {"Udp-Obfuscation", "XOR"}, {"Client-Session-Id", "cs"}, {"Request-Id", "rq"}, {"clientVersion", "0.0.0"}};
        for (String[] header : headers) {
            assertEquals(header[0], header[1], req.headers.getFirst(header[0]));
        }
        JSONObject body = req.json();
        assertEquals("{\"type\":\"offer\",\"sdp\":\"v=0 offer\"}", body.getJSONObject("sdp").toString());
        // The subscribe list carries only each stream's uri, in the order given.
        assertEquals("[{\"uri\":\"uri-cam\"},{\"uri\":\"uri-mic\"}]", body.getJSONArray("subscribeList").toString());
        assertEquals("t1", body.getString("token"));
        assertEquals("anchor", body.getJSONObject("extend").getString("role"));
        assertEquals(0, body.getJSONObject("extend").getInt("audioScenario"));

        assertEquals(SessionDescription.Type.ANSWER, data.getSdp().type);
        assertEquals("v=0 answer", data.getSdp().description);
        MediaResourceInfo published = data.getPublishList().get(0);
        // The tag is the part of msid after "u1_", and mediaType 0 reads as AUDIO.
        assertEquals("default|AUDIO|1234", published.getTag() + "|" + published.getType() + "|" + published.getSsrc());
        // mediaType 1 reads as VIDEO.
        assertEquals(RCRTCMediaType.VIDEO, data.getMcuPublishList().get(0).getType());
        assertEquals("L", data.getUrls().getString("liveUrl"));
        assertEquals("k1", keys.poll(1, TimeUnit.SECONDS));
        // Moved to the named cluster, preheated there through the QUIC plugin.
        assertEquals(b.url, w.getMediaServer());
        assertEquals("GET /state/server", b.next().line);
        // The stream the server did not confirm is recorded.
        List<ShadowLog.LogItem> unconfirmed = ShadowLog.getLogsForTag("L-NOSsrcInfo-S");
        assertEquals(1, unconfirmed.size());
        // u2_mic was subscribed but missing from subscribedList, so only it is logged.
        assertTrue(unconfirmed.get(0).msg.contains("\"resid\":\"u2_mic\""));

        // The exchange set the billing URL, so the same report is now sent.
        w.reportWisseInfo("r1", 2, "s1", 100, 160);
        Req bill = billing.next();
        assertEquals("POST /bill", bill.line);
        // RoomType carries the reported value 2, not the exchange's 0.
        assertEquals("t1|r1|s1|2", bill.headers.getFirst("Token") + "|" + bill.headers.getFirst("Room-Id") + "|"
                + bill.headers.getFirst("Session-Id") + "|" + bill.headers.getFirst("RoomType"));
        // The last argument, 160, is sent as endUTC.
        assertEquals(160, bill.json().getInt("endUTC"));
    }

    @Test
    public void sendSDPOfferRenewsAnExpiredTokenOnce() throws Exception {
        Server a = server("A");
        // Renewal yields "t2" while the wrapper starts with "t1".
        connect("t2", a.url, "");
        // Without "wwise" in the navigation, billing stays off.
        assertFalse(w.wisseIsEnable());
        // A one-shot expired-token answer followed by success forces exactly one renewal.
        a.answers.add("{\"resultCode\":50012}");
        a.answer = ANSWER + "}";
        Result result = new Result();
        sendOffer("r1", new ArrayList<>(), result);
        assertNotNull(result.data());
        // The first attempt uses the starting token; the resend carries "t2" in both header and
        // body.
        assertEquals("t1", a.next().headers.getFirst("Token"));
        Req resent = a.next();
        assertEquals("t2", resent.headers.getFirst("Token"));
        assertEquals("t2", resent.json().getString("token"));

        // When every answer is 50012, the wrapper renews once and then reports TokenExpired with
        // both attempts recorded.
        a.answer = "{\"resultCode\":50012}";
        sendOffer("r1", new ArrayList<>(), result);
        Object[] failed = result.await();
        assertEquals(RTCErrorCode.RongRTCCodeTokenExpired, failed[1]);
        assertEquals(2, ((ExchangeSDPDataResult) failed[0]).getRequestInfos().size());

        // A renewal that ends in another error, with the server list run out, or in an answer
        // that can't be read leaves the next exchange free to renew again.
        a.answer = ANSWER + "}";
        // Three ways a renewal can end: 50001 maps to ParameterError, "!500" with the only server
        // used up to HttpError, and a publish list holding a bare number to UnknownError.
        String[] endings = {"{\"resultCode\":50001}", "!500", ANSWER.replace("[]", "[1]") + "}"};
        RTCErrorCode[] codes = {RTCErrorCode.RongRTCCodeParameterError, RTCErrorCode.RongRTCCodeHttpError,
                RTCErrorCode.UnknownError};
        for (int i = 0; i < endings.length; i++) {
            // Expired, then the ending, then expired again: the third answer goes to the next
            // send, which must still be allowed to renew and then gets the success default.
            a.answers.addAll(List.of("{\"resultCode\":50012}", endings[i], "{\"resultCode\":50012}"));
            sendOffer("r1", new ArrayList<>(), result);
            assertEquals(codes[i], result.code());
            sendOffer("r1", new ArrayList<>(), result);
            assertNotNull(result.data());
        }
    }

    @Test
    public void sendSDPOfferResendsRetryableSubscribeErrorsAtMostTwice() throws Exception {
        Server a = server("A");
        connect("rtc", a.url, "");
        // %b fills isRetry; code 50014 marks the subscribe of u2_cam as failed.
        String error = ",\"subscribeErrorList\":[{\"userId\":\"u2\",\"msid\":\"u2_cam\",\"isRetry\":%b,\"code\":50014}]}";
        // With isRetry true, the original plus two resends give three requests and three request
        // records, and the error list still names "cam".
        a.answer = ANSWER + String.format(error, true);
        List<RCStreamImpl> subscribe = List.of(new RCStreamImpl("u2", "cam", RCRTCMediaType.VIDEO, "uri-cam"));
        Result result = new Result();
        sendOffer("r1", subscribe, result);
        ExchangeSDPDataResult data = (ExchangeSDPDataResult) result.data();
        assertEquals(3, a.requests.size());
        assertEquals(3, data.getRequestInfos().size());
        assertEquals("cam", data.getSubscribeErrorMediaList().get(0).getTag());

        a.requests.clear();
        // With isRetry false, one request and the error is reported without resending.
        a.answer = ANSWER + String.format(error, false);
        sendOffer("r1", subscribe, result);
        assertEquals(1, ((ExchangeSDPDataResult) result.data()).getSubscribeErrorMediaList().size());
        assertEquals(1, a.requests.size());
    }

    @Test
    public void transportFailuresWalkTheServerList() throws Exception {
        // The stopped server is created first so its port is freed without a later server taking
        // it.
        Server gone = server(null), b = server("B"), c = server("C");
        String down = down(gone);
        // Order is the dead server, then B answering 500, then C answering text that is not JSON.
        connect("rtc", down, backups(b.url, c.url));
        b.answer = "!500";
        c.answer = "not json";
        Result result = new Result();
        sendOffer("r1", new ArrayList<>(), result);
        Object[] failed = result.await();
        assertEquals(RTCErrorCode.JsonParseError, failed[1]);
        List<String> attempts = new ArrayList<>();
        for (StatisticsUtils.HTTPRequestInfo info : ((ExchangeSDPDataResult) failed[0]).getRequestInfos()) {
            // msa is the server tried and cod its code: 50003 for the dead server and for HTTP
            // 500, 50020 for the unreadable answer.
            attempts.add(info.msa + " " + info.cod);
        }
        assertEquals(List.of(down + " 50003", b.url + " 50003", c.url + " 50020"), attempts);

        // Quit walks it too, with the token it clears.
        w.quit("r1", RCRTCRoomType.MEETING, "cs", w.getMediaServer(), result);
        assertEquals(RTCErrorCode.JsonParseError, result.code());
        assertNull(w.getRtcToken());
        // Discards C's earlier exchange request so the next one is the exit.
        c.next();
        Req exit = c.next();
        // Exit still carries "t1" in header and body although the wrapper clears the token
        // afterwards.
        assertEquals("POST /exit t1 t1", exit.line + " " + exit.headers.getFirst("Token") + " " + exit.json().getString("token"));

        // No room id or no token: nothing is sent.
        sendOffer("", new ArrayList<>(), result);
        // Empty room id fails before the token check.
        assertEquals(RTCErrorCode.RongRTCCodeNotInRoom, result.code());
        sendOffer("r1", new ArrayList<>(), result);
        // The token was cleared by quit, so no request goes out.
        assertEquals(RTCErrorCode.RongRTCCodeRTCTokenIsNull, result.code());
        // B holds only its exchange and exit requests, and C received nothing new.
        assertEquals(2, b.requests.size());
        assertTrue(c.requests.isEmpty());
    }

    @Test
    public void liveSubscribeAndQuitUseTheLivePaths() throws Exception {
        Server a = server("A");
        connect("rtc", a.url, "");
        // One-shot live answer naming room9 and one MCU stream.
        a.answers.add("{\"resultCode\":10000,\"roomId\":\"room9\",\"sdp\":{\"type\":\"answer\",\"sdp\":\"v=0 live\"},"
                + "\"mcuPublishList\":[{\"msid\":\"u9_mcu\",\"mediaType\":1}]}");
        Result result = new Result();
        w.subscribeLive(OFFER, "live-1", RCRTCAVStreamType.VIDEO, new ArrayList<IStreamResource>(), "s1", "cs", "rq", "r1", result);
        SubscribeLiveDataResult data = (SubscribeLiveDataResult) result.data();
        Req req = a.next();
        assertEquals("POST /broadcast/subscribe", req.line);
        // RoomId carries the user id "u1" rather than "r1", with RoomType 2 and the session id.
        assertEquals("u1|2|s1", req.headers.getFirst("RoomId") + "|" + req.headers.getFirst("RoomType") + "|"
                + req.headers.getFirst("Session-Id"));
        // VIDEO is sent as mediaType 1, with simulcast 1.
        assertEquals("live-1|1|1", req.json().getString("liveUrl") + "|" + req.json().getInt("simulcast") + "|"
                + req.json().getInt("mediaType"));
        // The media list comes from the single MCU stream.
        assertEquals("room9|v=0 live|1", data.getRoomId() + "|" + data.getSdp().description + "|" + data.getMediaList().size());

        // Quitting live posts to the exit path with the same live URL.
        w.quitLive("live-1", 2, "s1", "cs", result);
        assertNotNull(result.data());
        req = a.next();
        assertEquals("POST /broadcast/exit", req.line);
        assertEquals("live-1", req.json().getString("liveUrl"));
    }

    @Test
    public void roomCallsUseTheirPathsAndAnswers() throws Exception {
        Server a = server("A");
        connect("rtc", a.url, "");
        Result result = new Result();
        // An empty stream list is sent as {"resolutionInfo":{}}.
        w.onResolutionChanged("r1", RCRTCRoomType.MEETING, "cs", new ArrayList<IStreamResource>(), result);
        assertNotNull(result.data());
        Req req = a.next();
        assertEquals("POST /server/resolution/change {\"resolutionInfo\":{}}", req.line + " " + req.body);

        // The config body is sent verbatim and the callback gets the raw answer text.
        w.setMCUConfig(a.url, "r1", "s1", "{\"mode\":2}", result);
        assertEquals(OK, result.data());
        req = a.next();
        assertEquals("POST /server/mcu/config {\"mode\":2}", req.line + " " + req.body);
        // This call uses a SessionId header without the hyphen used elsewhere.
        assertEquals("r1|s1|t1", req.headers.getFirst("RoomId") + "|" + req.headers.getFirst("SessionId") + "|"
                + req.headers.getFirst("Token"));

        // pull_url holds an escaped JSON string, and the callback gets it unescaped.
        a.answers.add("{\"resultCode\":10000,\"pull_url\":\"{\\\"url\\\":\\\"rtmp://x\\\"}\"}");
        w.enableInnerCDN(a.url, "r1", "s1", "{}", result);
        assertEquals("{\"url\":\"rtmp://x\"}", result.data());
        assertEquals("POST /server/mcu/config", a.next().line);

        // "data" holds a JSON string whose fields become a {pull_url, w, h, fps} array.
        a.answers.add("{\"resultCode\":10000,\"data\":\"{\\\"pull_url\\\":\\\"flv://x\\\",\\\"w\\\":640,\\\"h\\\":480,\\\"fps\\\":15}\"}");
        // The size and frame rate go into the query, with kind=flv appended.
        w.getCDNUri(a.url + "/cdn", "r1", "s1", 640, 480, 15, "rq", result);
        assertArrayEquals(new Object[]{"flv://x", 640, 480, 15}, (Object[]) result.data());
        assertEquals("GET /cdn?w=640&h=480&fps=15&kind=flv", a.next().line);

        w.sendModifyResource("r1", "s1", "{\"x\":1}", result);
        assertNotNull(result.data());
        req = a.next();
        assertEquals("POST /rtc/media/clientaction {\"x\":1}", req.line + " " + req.body);

        // One-shot answer so the probe gets an SDP; the token also goes in the body.
        a.answers.add(ANSWER + "}");
        w.startRTCProbe(OFFER, "t1", "s1", result);
        assertEquals("v=0 answer", ((SessionDescription) result.data()).description);
        req = a.next();
        assertEquals("POST /rtc/media/echo/start t1", req.line + " " + req.json().getString("token"));
        w.stopRTCProbe("t1", "s1", result);
        assertNotNull(result.data());
        assertEquals("POST /rtc/media/echo/stop", a.next().line);
    }

    @Test
    public void serverCodesReachEveryCallbackAsTheirErrorCode() throws Exception {
        Server a = server("A");
        connect("rtc", a.url, "");
        // 50014 from every endpoint must map to ResourceNotFoundError for each of the eleven
        // calls.
        a.answer = "{\"resultCode\":50014}";
        List<Consumer<Result>> calls = List.of(
                r -> sendOffer("r1", new ArrayList<>(), r),
                r -> w.subscribeLive(OFFER, "live-1", RCRTCAVStreamType.AUDIO, new ArrayList<IStreamResource>(), "s1", "cs", "rq", "r1", r),
                r -> w.quitLive("live-1", 2, "s1", "cs", r),
                r -> w.onResolutionChanged("r1", RCRTCRoomType.MEETING, "cs", new ArrayList<IStreamResource>(), r),
                r -> w.setMCUConfig(a.url, "r1", "s1", "{}", r),
                r -> w.enableInnerCDN(a.url, "r1", "s1", "{}", r),
                r -> w.getCDNUri(a.url, "r1", "s1", 0, 0, 0, "rq", r),
                r -> w.sendModifyResource("r1", "s1", "{}", r),
                r -> w.startRTCProbe(OFFER, "t1", "s1", r),
                r -> w.stopRTCProbe("t1", "s1", r),
                r -> w.quit("r1", RCRTCRoomType.MEETING, "cs", a.url, r));
        for (Consumer<Result> call : calls) {
            // A fresh Result per call, so one callback can't be read as another's.
            Result result = new Result();
            call.accept(result);
            assertEquals(RTCErrorCode.RongRTCCodeResourceNotFoundError, result.code());
        }
    }

    @Test
    public void preconnectSkipsWithinKeepAliveFollowsTheClusterAndFallsBack() throws Exception {
        Server gone = server(null), b = server("B"), c = server("C");
        // The list is a dead server then B; B names C as its cluster, so preconnect should follow
        // to C.
        connect("rtc", down(gone), backups(b.url));
        b.answer = "{\"clusterId\":\"" + c.url + "\"}";
        Result result = new Result();
        w.preconnect(false, result);
        assertNotNull(result.data());
        assertEquals("POST /state/server", b.next().line);
        assertEquals("POST /state/server", c.next().line);
        // A second preconnect without force inside the keep-alive window sends nothing.
        w.preconnect(false, result);
        assertNotNull(result.data());
        assertEquals(0, b.requests.size());
        // Forcing repeats both state requests.
        w.preconnect(true, result);
        assertNotNull(result.data());
        b.next();
        c.next();

        // A QUIC plugin takes preconnect and preheat over; without one, preheat fails.
        Quic quic = new Quic();
        w.setAbstractQuic(quic);
        // With the plugin, preheat reaches C as a GET.
        w.preheatQUICProtocol(c.url, result);
        assertNotNull(result.data());
        assertEquals("GET /state/server", c.next().line);
        // The plugin saw two requests in all, preheat and preconnect, and B received none.
        w.preconnect(true, result);
        assertEquals(RTCErrorCode.RongRTCCodeHttpError, result.code());
        assertEquals(2, quic.requests.get());
        assertEquals(0, b.requests.size());
        w.setAbstractQuic(null);
        // With no plugin, preheat reports UnknownError.
        w.preheatQUICProtocol(c.url, result);
        assertEquals(RTCErrorCode.UnknownError, result.code());
    }
}
