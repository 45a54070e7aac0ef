package cn.rongcloud.quic.proxy;

import cn.rongcloud.rtc.media.http.HttpClient;
import cn.rongcloud.rtc.media.http.Request;
import cn.rongcloud.rtc.plugin.quic.AbstractQuic;

import java.util.ArrayList;
import java.util.List;

/**
 * Test plugin under the name PluginUtils looks up (the QUIC plugin is a separate artifact): it
 * keeps each request and answers it with "{}".
 */
public class CronetProxy extends AbstractQuic {
    public static final List<Request> REQUESTS = new ArrayList<>();

    @Override
    public void request(Request request, HttpClient.ResultCallback callback) {
        REQUESTS.add(request);
        callback.onResponse("{}");
    }
}
