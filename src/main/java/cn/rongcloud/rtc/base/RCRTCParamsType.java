/*
 * Holds nested parameter enums; AudioScenario has only DEFAULT, whose getValue returns a stored 0.
 */
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {

    public enum AudioScenario {
        DEFAULT(0);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
