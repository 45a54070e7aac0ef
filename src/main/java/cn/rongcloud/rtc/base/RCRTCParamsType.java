package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum AudioScenario {
        DEFAULT(0),
        MUSIC_CHATROOM(1),
        MUSIC_CLASSROOM(2);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
