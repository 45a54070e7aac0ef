package cn.rongcloud.rtc.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import cn.rongcloud.rtc.base.RTCErrorCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    private static List<ShadowLog.LogItem> records(String tag) {
        return new ArrayList<>(ShadowLog.getLogsForTag(tag));
    }

    @Test
    public void recordPairsKeysWithValues() {
        ReportUtil.libError(ReportUtil.TAG.LEAVEROOM, RTCErrorCode.RongRTCCodeParameterError, "roomId", "r1");
        ShadowLog.LogItem error = records("L-LEAVEROOM-E").get(0);
        assertEquals(Log.ERROR, error.type);
        assertEquals("code=" + RTCErrorCode.RongRTCCodeParameterError.getValue()
                + "|desc=" + RTCErrorCode.RongRTCCodeParameterError.getReason() + "|roomId=r1", error.msg);

        // The level form, a key left without a value, and a text with no values at all.
        ReportUtil.libError(ReportUtil.TAG.SDPEXCHANGE, 3, "roomId|code|desc", "r1", 404);
        ShadowLog.LogItem warn = records("L-SDPEXCHANGE-E").get(0);
        assertEquals(Log.WARN, warn.type);
        assertEquals("roomId=r1|code=404|desc", warn.msg);
        ReportUtil.libRes(ReportUtil.TAG.LEAVEROOM, "r1");
        assertEquals("r1", records("L-LEAVEROOM-R").get(0).msg);
        ReportUtil.appStatus(ReportUtil.TAG.SETMIXINPUTFILTERBYSTREAMS, "method|filterMode|", "m()", 1);
        assertEquals("method=m()|filterMode=1", records("A-SETMIXINPUTFILTERBYSTREAMS-S").get(0).msg);
    }

    @Test
    public void longRecordsSplitUnlessNotSplit() {
        StringBuilder sdp = new StringBuilder();
        for (int i = 0; i < 2 * ReportUtil.MAX_RECORD_LENGTH; i++) {
            sdp.append((char) ('a' + i % 26));
        }
        ReportUtil.libTask(ReportUtil.TAG.SDPEXCHANGE, "sdp", sdp);
        List<ShadowLog.LogItem> parts = records("L-SDPEXCHANGE-T");
        assertEquals(3, parts.size());
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            String prefix = "part=" + (i + 1) + "/3|";
            assertEquals(prefix, parts.get(i).msg.substring(0, prefix.length()));
            joined.append(parts.get(i).msg.substring(prefix.length()));
        }
        assertEquals("sdp=" + sdp, joined.toString());

        ShadowLog.clear();
        ReportUtil.libTaskNotSplit(ReportUtil.TAG.SDPEXCHANGE, "sdp", sdp);
        parts = records("L-SDPEXCHANGE-T");
        assertEquals(1, parts.size());
        assertEquals("sdp=" + sdp, parts.get(0).msg);
    }
}
