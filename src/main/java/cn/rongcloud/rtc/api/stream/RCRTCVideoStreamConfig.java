/*
 * An empty public class holding no configuration fields or methods yet.
 */
package cn.rongcloud.rtc.api.stream;

public class RCRTCVideoStreamConfig {
}
