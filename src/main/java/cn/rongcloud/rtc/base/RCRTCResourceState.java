/*
 * A two-state enum, NORMAL or DISABLED, with no attached values or methods.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCResourceState {
    NORMAL,
    DISABLED
}
