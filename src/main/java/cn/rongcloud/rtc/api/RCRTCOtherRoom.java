/*
 * An empty public class; it adds nothing beyond what Object provides.
 */
package cn.rongcloud.rtc.api;

public class RCRTCOtherRoom {
}
