package cn.rongcloud.rtc.proxy.message.messagebeans;

import cn.rongcloud.rtc.base.RCRTCMediaType;

import org.json.JSONObject;

/**
 * One stream a media server lists (publishList, mcuPublishList, subscribeErrorList entries):
 * {"msid":"userId_tag","mediaType":0,"ssrc":123,...}. The tag is the msid after its owner's
 * "userId_".
 */
public class MediaResourceInfo {
    private final String tag;
    private final RCRTCMediaType type;
    private final long ssrc;

    public MediaResourceInfo(JSONObject object, String userId) {
        String msid = object.optString("msid");
        String prefix = userId + "_";
        tag = msid.startsWith(prefix) ? msid.substring(prefix.length()) : msid;
        type = object.optInt("mediaType") == RCRTCMediaType.VIDEO.getValue() ? RCRTCMediaType.VIDEO : RCRTCMediaType.AUDIO;
        ssrc = object.optLong("ssrc");
    }

    public String getTag() {
        return tag;
    }

    public RCRTCMediaType getType() {
        return type;
    }

    public long getSsrc() {
        return ssrc;
    }
}
