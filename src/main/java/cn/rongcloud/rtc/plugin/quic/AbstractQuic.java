package cn.rongcloud.rtc.plugin.quic;

import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;

/**
 * A QUIC (HTTP/3) transport plugin, loaded by PluginUtils.loadQUICPlugin().
 */
public abstract class AbstractQuic {
    public abstract void request(Request request, HttpClient.ResultCallback callback);
}
