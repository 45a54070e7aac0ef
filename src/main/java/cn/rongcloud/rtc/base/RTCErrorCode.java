package cn.rongcloud.rtc.base;

/**
 * Error codes the SDK reports through its callbacks. Codes the media server answers with are
 * looked up by value; a code this list does not know becomes UnknownError.
 */
public enum RTCErrorCode {
    RongRTCCodeOk(0, "Success"),
    UnknownError(-1, "Unknown error"),
    RongRTCCodeParameterError(50001, "Parameter error"),
    RongRTCCodeHttpTimeoutError(50002, "HTTP request timed out"),
    RongRTCCodeHttpError(50003, "HTTP request failed"),
    RongRTCCodeNotInRoom(50010, "Not in the room"),
    RongRTCCodeRTCTokenIsNull(50011, "RTC token is empty"),
    RongRTCCodeTokenExpired(50012, "RTC token expired"),
    RongRTCCodeTokenNotInRoom(50013, "RTC token does not belong to the room"),
    RongRTCCodeResourceNotFoundError(50014, "Resource not found"),
    JsonParseError(50020, "JSON parse error");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }

    public static RTCErrorCode valueOf(int value) {
        for (RTCErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UnknownError;
    }
}
