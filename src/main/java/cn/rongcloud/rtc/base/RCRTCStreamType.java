package cn.rongcloud.rtc.base;

/**
 * Which of a video stream's simulcast layers is meant: the normal one or the tiny one.
 */
public enum RCRTCStreamType {
    NORMAL(1),
    TINY(2);

    private final int value;

    RCRTCStreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
