/*
 * A remote video stream that reports which layer it carries.
 */
package cn.rongcloud.rtc.webrtc;

import cn.rongcloud.rtc.base.RCRTCStreamType;

public interface IRemoteVideoStreamResource extends IStreamResource {
    RCRTCStreamType getStreamType();
}
