/*
 * An enum with a single constant and no attached value or methods.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCAudioEventCode {
    AUDIO_RECORD_START_FAILED
}
