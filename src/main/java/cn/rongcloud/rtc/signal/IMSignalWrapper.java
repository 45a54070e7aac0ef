package cn.rongcloud.rtc.signal;

import android.text.TextUtils;

import cn.rongcloud.rtc.base.AsyncResult;
import cn.rongcloud.rtc.base.RTCErrorCode;

import io.rong.imlib.IMLibRTCClient;

/**
 * What the signal layer asks the IM connection: the current user and an RTC token.
 */
public class IMSignalWrapper {

    public String getUserId() {
        return IMLibRTCClient.getInstance().getCurrentUserId();
    }

    /**
     * Asks the IM side for the RTC token of the room; an empty answer fails.
     */
    public AsyncResult<String> syncGetRTCToken(String roomId, int roomType, int mediaType) {
        String token = IMLibRTCClient.getInstance().getRTCToken();
        if (TextUtils.isEmpty(token)) {
            return new AsyncResult<>(RTCErrorCode.RongRTCCodeRTCTokenIsNull);
        }
        return new AsyncResult<>(token);
    }
}
