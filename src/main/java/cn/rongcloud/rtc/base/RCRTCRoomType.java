package cn.rongcloud.rtc.base;

/**
 * Room kinds with the room type and media type the media server is sent for them.
 */
public enum RCRTCRoomType {
    MEETING(0, 1),
    LIVE_AUDIO(2, 0),
    LIVE_AUDIO_VIDEO(2, 1),
    CROSS_LIVE(2, 1);

    private final int roomType;
    private final int mediaType;

    RCRTCRoomType(int roomType, int mediaType) {
        this.roomType = roomType;
        this.mediaType = mediaType;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getMediaType() {
        return mediaType;
    }
}
