package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCResultDataCallback<T> {
    void onSuccess(T data);

    void onFailed(RTCErrorCode errorCode);

    /**
     * A failure that still carries data; callers that don't need the data get onFailed(errorCode).
     */
    default void onFailed(T data, RTCErrorCode errorCode) {
        onFailed(errorCode);
    }
}
