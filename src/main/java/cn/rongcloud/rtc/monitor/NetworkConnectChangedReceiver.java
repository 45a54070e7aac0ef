/*
 * Listens for connectivity broadcasts and reads the active network from ConnectivityManager. When
 * that network is available and connected, it maps the network type to a NetState and pushes it to
 * the RTC engine singleton. The last mapped state is kept in a field between broadcasts.
 */
package cn.rongcloud.rtc.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.NetState;

import io.rong.common.RLog;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private String TAG = "NetworkConnectChangedReceiver";
    /**
     * Holds the last mapped state across broadcasts. A connected network that is neither Wi-Fi nor
     * mobile leaves it unchanged, so the engine receives the previous value, which is NONE before
     * any mapping.
     */
    private NetState state = NetState.NONE;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        /* 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。 */
        if (intent == null || intent.getAction() == null) {
            return;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // If getActiveNetworkInfo throws, networkInfo stays null and the broadcast falls through
        // to the unavailable branch.
        try {
            RLog.d(TAG, "intent : " + intent.toString());
            networkInfo = connectivityManager.getActiveNetworkInfo();
            RLog.d(TAG,
                    "network : " +
                            (networkInfo != null ? networkInfo.isAvailable() + " " + networkInfo.isConnected() : "null"));
        } catch (Exception e) {
            RLog.e(TAG, "getActiveNetworkInfo Exception", e);
        }
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            FinLog.v(TAG, "networkInfo = " + networkInfo);
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                state = NetState.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                state = NetState.MOBILE;
            }
            RTCEngineImpl.getInstance().onNetStateChanged(state);
        } else {
            FinLog.v(TAG, "network unAvailable");
        }
    }
}
