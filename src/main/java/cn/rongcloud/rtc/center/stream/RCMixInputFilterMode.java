package cn.rongcloud.rtc.center.stream;

/**
 * Which inputs the media server mixes: chosen from stream lists (all, none or the listed ones, for
 * audio and video) or from other rooms (their audio, video or both, added to or replacing the
 * room's own inputs).
 */
public enum RCMixInputFilterMode {
    AUDIO_VIDEO_ALL(1),
    AUDIO_ALL_VIDEO_NO(2),
    AUDIO_ALL_VIDEO_INPUT(3),
    AUDIO_NO_VIDEO_ALL(4),
    AUDIO_VIDEO_NO(5),
    AUDIO_NO_VIDEO_INPUT(6),
    AUDIO_INPUT_VIDEO_ALL(7),
    AUDIO_INPUT_VIDEO_NO(8),
    AUDIO_VIDEO_INPUT(9),
    ROOM_AUDIO_VIDEO_APPEND(10),
    ROOM_AUDIO_VIDEO_NOT_APPEND(11),
    ROOM_VIDEO_APPEND(12),
    ROOM_VIDEO_NOT_APPEND(13),
    ROOM_AUDIO_APPEND(14),
    ROOM_AUDIO_NOT_APPEND(15);

    private final int value;

    RCMixInputFilterMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values read as AUDIO_VIDEO_ALL, the mode of a config no filter was set on.
     */
    public static RCMixInputFilterMode valueOf(int value) {
        for (RCMixInputFilterMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return AUDIO_VIDEO_ALL;
    }
}
