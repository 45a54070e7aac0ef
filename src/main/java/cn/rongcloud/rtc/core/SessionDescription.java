/*
 * An immutable SDP holder whose public final fields are set once. toJsonString renders them with
 * Gson as the two-property object shown.
 */
package cn.rongcloud.rtc.core;

import com.google.gson.JsonObject;

/**
 * An SDP offer or answer.
 */
public class SessionDescription {

    public enum Type {
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * {"type":"offer","sdp":"..."}
     */
    public String toJsonString() {
        JsonObject json = new JsonObject();
        // name() lower-cased gives "offer" or "answer"; a null type throws NullPointerException
        // here.
        json.addProperty("type", type.name().toLowerCase());
        json.addProperty("sdp", description);
        return json.toString();
    }
}
