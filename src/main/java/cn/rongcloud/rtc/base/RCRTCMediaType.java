/*
 * Maps AUDIO to 0 and VIDEO to 1 through getValue; the numbers are stored, not taken from ordinal.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO(0),
    VIDEO(1);

    private final int value;

    RCRTCMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
