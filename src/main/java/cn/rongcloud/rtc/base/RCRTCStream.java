/*
 * A one-method stream interface; an implementer supplies only the stream id string.
 */
package cn.rongcloud.rtc.base;

public interface RCRTCStream {
    String getStreamId();
}
