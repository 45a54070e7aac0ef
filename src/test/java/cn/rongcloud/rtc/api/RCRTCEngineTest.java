/*
 * Tests RCRTCEngine under Robolectric. It checks that RCRTCEngine is the same singleton as
 * RTCEngineImpl, and that init registers a connectivity receiver and routes QUIC preheats to the
 * CronetProxy test plugin while unInit undoes both. It also checks that the media server URL
 * reaches the signalling wrapper. All tests share the engine singleton and the plugin's static
 * request list, so tearDown uninits the engine, empties the URL and clears the list.
 */
package cn.rongcloud.rtc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.rongcloud.quic.proxy.CronetProxy;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.signal.MediaSignalWrapper;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.utils.NetState;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RCRTCEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final RCRTCEngine engine = RCRTCEngine.getInstance();
    /**
     * Keeps callback outcomes in order: "success" for onSuccess, the RTCErrorCode for onFailed.
     */
    private final List<Object> results = new ArrayList<>();

    private final IRCRTCResultCallback callback = new IRCRTCResultCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailed(RTCErrorCode errorCode) {
            results.add(errorCode);
        }
    };

    private static MediaSignalWrapper signal() {
        return SignalManager.getInstance().getMediaSignalWrapper();
    }

    /**
     * Sets the shadow's active network, sends the connectivity broadcast, then idles the main
     * looper so any registered receiver has run before the test reads the state.
     */
    private void broadcastActiveNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        engine.unInit();
        engine.setMediaServerUrl("");
        CronetProxy.REQUESTS.clear();
    }

    @Test
    public void instanceIsTheEngine() {
        assertSame(RTCEngineImpl.getInstance(), RCRTCEngine.getInstance());
    }

    @Test
    public void initRegistersNetworkMonitorAndHandsOnQuicPluginUnInitUndoes() {
        // Starting from NONE means that reading WIFI later can only come from the receiver that
        // init registered.
        RTCEngineImpl.getInstance().onNetStateChanged(NetState.NONE);
        assertEquals(RTCErrorCode.RongRTCCodeOk, engine.init(context, new RCRTCConfig()));
        // A second init on an initialised engine also answers Ok.
        assertEquals(RTCErrorCode.RongRTCCodeOk, engine.init(context, new RCRTCConfig()));
        broadcastActiveNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(NetState.WIFI, RTCEngineImpl.getInstance().getNetState());
        // The QUIC test plugin (src/test/java) answers the preheat.
        signal().preheatQUICProtocol("http://127.0.0.1:1", callback);
        assertEquals(1, CronetProxy.REQUESTS.size());

        // After unInit no receiver for the action remains, so the MOBILE broadcast leaves the
        // state at WIFI. The preheat no longer reaches the plugin, so the count stays 1, and it
        // fails instead, giving results "success" then UnknownError.
        engine.unInit();
        assertTrue(shadowOf((Application) context).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        broadcastActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(NetState.WIFI, RTCEngineImpl.getInstance().getNetState());
        signal().preheatQUICProtocol("http://127.0.0.1:1", callback);
        assertEquals(1, CronetProxy.REQUESTS.size());
        assertEquals(List.of("success", RTCErrorCode.UnknownError), results);
    }

    @Test
    public void mediaServerUrlReachesMediaSignalling() {
        // The engine passes the URL on unchanged to the wrapper that SignalManager holds.
        engine.setMediaServerUrl("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080", signal().getMediaServer());
    }
}
