/*
 * Receives a sniff's outcome: the answered SnifferInfo, or failure.
 */
package cn.rongcloud.rtc.sniffer;

public interface SnifferListener {
    void onSuccess(SnifferInfo snifferInfo);

    void onFailed();
}
