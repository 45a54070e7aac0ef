/*
 * An empty listener interface with no methods for an implementer to supply.
 */
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCStatusReportListener {
}
