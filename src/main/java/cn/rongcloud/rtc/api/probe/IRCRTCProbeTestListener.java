/*
 * An empty listener interface that declares no callback methods at all.
 */
package cn.rongcloud.rtc.api.probe;

public interface IRCRTCProbeTestListener {
}
