/*
 * Feeds connectivity broadcasts to NetworkConnectChangedReceiver over a shadowed active network
 * and checks the net state that ends up in the RTCEngineImpl singleton. setUp resets that state to
 * NONE, so a value left by an earlier test cannot satisfy an assertion.
 */
package cn.rongcloud.rtc.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.utils.NetState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
    private final Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    private void activeNetwork(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available, and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
    }

    @Before
    public void setUp() {
        RTCEngineImpl.getInstance().onNetStateChanged(NetState.NONE);
    }

    @Test
    public void connectedWifiThenMobileTellTheEngine() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        receiver.onReceive(context, change);
        assertEquals(NetState.WIFI, RTCEngineImpl.getInstance().getNetState());
        activeNetwork(ConnectivityManager.TYPE_MOBILE, true);
        receiver.onReceive(context, change);
        assertEquals(NetState.MOBILE, RTCEngineImpl.getInstance().getNetState());
    }

    @Test
    public void noActionOrNoConnectedNetworkTellsNothing() {
        activeNetwork(ConnectivityManager.TYPE_WIFI, true);
        // An intent without the connectivity action is ignored even though Wi-Fi is connected.
        receiver.onReceive(context, new Intent());
        assertEquals(NetState.NONE, RTCEngineImpl.getInstance().getNetState());
        // No active network at all also leaves the state at NONE.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(context, change);
        assertEquals(NetState.NONE, RTCEngineImpl.getInstance().getNetState());
    }
}
