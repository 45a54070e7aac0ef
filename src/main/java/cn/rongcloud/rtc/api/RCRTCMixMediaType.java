/*
 * Three plain constants with no fields, so only the name and the ordinal tell them apart.
 */
package cn.rongcloud.rtc.api;

public enum RCRTCMixMediaType {
    Audio_Video,
    Video,
    Audio
}
