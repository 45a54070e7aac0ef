package cn.rongcloud.rtc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RTCErrorCodeTest {

    @Test
    public void valueOfFindsKnownCodesAndMapsOthersToUnknown() {
        assertEquals(RTCErrorCode.RongRTCCodeTokenExpired, RTCErrorCode.valueOf(RTCErrorCode.RongRTCCodeTokenExpired.getValue()));
        // Codes the servers answer with that the SDK doesn't know, the success code among them.
        assertEquals(RTCErrorCode.UnknownError, RTCErrorCode.valueOf(12345));
        assertEquals(RTCErrorCode.UnknownError, RTCErrorCode.valueOf(10000));
    }
}
