package cn.rongcloud.rtc.center.stream;

import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;

/**
 * The local microphone stream. Its uri and SSRC come from the media server once published.
 */
public class RCMicOutputStreamImpl extends RCStreamImpl implements RCRTCMicOutputStream {
    private long ssrc;

    public RCMicOutputStreamImpl(String userId, String tag) {
        super(userId, tag, RCRTCMediaType.AUDIO, null);
    }

    public void setSsrc(long ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * The audio scenario this stream is published with; the engine's default.
     */
    public RCRTCParamsType.AudioScenario getAudioScenario() {
        return RCRTCParamsType.AudioScenario.DEFAULT;
    }
}
