/*
 * An empty public class that carries no fields or methods of its own.
 */
package cn.rongcloud.rtc.base;

public class RCRTCJoinedRoomInfo {
}
