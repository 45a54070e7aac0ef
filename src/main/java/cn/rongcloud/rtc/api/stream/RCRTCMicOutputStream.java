/*
 * An empty interface; RCMicOutputStreamImpl implements it without owing any methods.
 */
package cn.rongcloud.rtc.api.stream;

public interface RCRTCMicOutputStream {
}
