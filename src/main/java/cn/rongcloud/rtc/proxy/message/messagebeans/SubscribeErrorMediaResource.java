package cn.rongcloud.rtc.proxy.message.messagebeans;

import org.json.JSONObject;

/**
 * One subscribeErrorList entry: whose stream (userId, msid) failed, with which code, and whether
 * the server says a resend may help.
 */
public class SubscribeErrorMediaResource {
    public String userId;
    public String msid;
    public boolean isRetry;
    public int code;

    public static SubscribeErrorMediaResource generate(JSONObject object) {
        SubscribeErrorMediaResource resource = new SubscribeErrorMediaResource();
        resource.userId = object.optString("userId");
        resource.msid = object.optString("msid");
        resource.isRetry = object.optBoolean("isRetry");
        resource.code = object.optInt("code");
        return resource;
    }
}
