/*
 * What every stream offers: its id, media type, URI and tag.
 */
package cn.rongcloud.rtc.webrtc;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public interface IStreamResource {
    String getStreamId();

    RCRTCMediaType getMediaType();

    String getUri();

    String getTag();
}
