package cn.rongcloud.rtc.detector;

/**
 * One round trip to host in milliseconds, or -1 when it does not answer.
 */
public interface PingStrategy {
    float ping(String host, boolean ipv6);
}
