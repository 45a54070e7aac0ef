/*
 * An empty public class, with no state or behaviour of its own.
 */
package cn.rongcloud.rtc.api;

public class RCRTCRoom {
}
