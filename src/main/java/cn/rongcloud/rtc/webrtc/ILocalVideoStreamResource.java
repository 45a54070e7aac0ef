/*
 * A local video stream; StatisticsUtils reads its stream type to tell the tiny simulcast layer
 * from the normal one.
 */
package cn.rongcloud.rtc.webrtc;

import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public interface ILocalVideoStreamResource extends IStreamResource {
    RCRTCStreamType getStreamType();

    int getWidth();

    int getHeight();

    String getTag();

    RCRTCResourceState getResourceState();
}
