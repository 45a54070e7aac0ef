package cn.rongcloud.rtc.base;

/**
 * What a live subscription asks for: its media type and, for video, the simulcast layer (-1 when
 * there is none).
 */
public enum RCRTCAVStreamType {
    AUDIO(0, -1),
    VIDEO(1, RCRTCStreamType.NORMAL.getValue());

    private final int mediaType;
    private final int simulcast;

    RCRTCAVStreamType(int mediaType, int simulcast) {
        this.mediaType = mediaType;
        this.simulcast = simulcast;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSimulcast() {
        return simulcast;
    }
}
