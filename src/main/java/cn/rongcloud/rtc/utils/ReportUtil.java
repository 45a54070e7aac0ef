package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.common.fwlog.FwLog;

/**
 * The SDK's event report log. Each call writes one record through FwLog: its tag names the kind
 * and the event ("L-SDPEXCHANGE-T": a library task; R result, E error, S status; "A-" for what
 * the app asked), its text pairs the "|"-separated keys with the values in order
 * ("roomId=r1|code=0"). Android's log cuts long lines, so a record longer than
 * MAX_RECORD_LENGTH is split into numbered pieces, unless written by a NotSplit method.
 */
public class ReportUtil {

    public enum TAG {
        AUDIOINPUTSTATUS,
        CREATE_AUDIOTRACK,
        DETECTOR_MEDIA_SERVER,
        FACE_BEAUTY_LOAD,
        FU_FACE_BEAUTY_LOAD,
        GETRTCTOKEN,
        GET_CDN_URI,
        HTTP_REQUEST,
        HW_VQE_LOAD,
        LEAVELIVE,
        LEAVEROOM,
        MCUCONFIGREQUEST,
        MCU_CLIENT_ACTION,
        MCU_CONFIG,
        PLAYER_STATE,
        PRECONNECT,
        RESOLUTIONCHANGED,
        RTCNAVIDATA,
        SDPEXCHANGE,
        SETMICROPHONEDISABLE,
        SETMIXINPUTFILTERBYROOMIDS,
        SETMIXINPUTFILTERBYSTREAMS,
        STARTPROBEMEDIASERVER,
        STOPPROBEMEDIASERVER,
        SUBSCRIBELIVESTREAM,
        VOICE_BEAUTIFIER_LOAD
    }

    /**
     * FwLog's type for report records.
     */
    static final int REPORT_TYPE = 1;

    /**
     * Characters per log line; 1000 keeps even three-byte characters under Android's line limit.
     */
    static final int MAX_RECORD_LENGTH = 1000;

    public static void libTask(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-T", FwLog.I, true, keys, values);
    }

    public static void libTaskNotSplit(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-T", FwLog.I, false, keys, values);
    }

    public static void libRes(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-R", FwLog.I, true, keys, values);
    }

    public static void libResNotSplit(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-R", FwLog.I, false, keys, values);
    }

    public static void libError(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-E", FwLog.E, true, keys, values);
    }

    public static void libError(TAG tag, int level, String keys, Object... values) {
        write("L-" + tag.name() + "-E", level, true, keys, values);
    }

    /**
     * The error's code and reason come first, under the keys code and desc.
     */
    public static void libError(TAG tag, RTCErrorCode errorCode, String keys, Object... values) {
        Object[] all = new Object[values.length + 2];
        all[0] = errorCode.getValue();
        all[1] = errorCode.getReason();
        System.arraycopy(values, 0, all, 2, values.length);
        write("L-" + tag.name() + "-E", FwLog.E, true, "code|desc|" + keys, all);
    }

    public static void libErrorNotSplit(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-E", FwLog.E, false, keys, values);
    }

    public static void libStatus(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-S", FwLog.I, true, keys, values);
    }

    public static void libStatusNotSplit(TAG tag, String keys, Object... values) {
        write("L-" + tag.name() + "-S", FwLog.I, false, keys, values);
    }

    /**
     * A status record that is also printed to the debug log.
     */
    public static void libStatusPrint(TAG tag, String keys, Object... values) {
        FinLog.d(tag.name(), write("L-" + tag.name() + "-S", FwLog.I, true, keys, values));
    }

    public static void appStatus(TAG tag, String keys, Object... values) {
        write("A-" + tag.name() + "-S", FwLog.I, true, keys, values);
    }

    /**
     * Writes the record and returns its text.
     */
    static String write(String logTag, int level, boolean split, String keys, Object... values) {
        String[] names = keys.split("\\|");
        StringBuilder record = new StringBuilder();
        for (int i = 0; i < Math.max(names.length, values.length); i++) {
            if (i > 0) {
                record.append('|');
            }
            if (i < names.length) {
                record.append(names[i]);
                if (i < values.length) {
                    record.append('=');
                }
            }
            if (i < values.length) {
                record.append(values[i]);
            }
        }
        String text = record.toString();
        if (!split || text.length() <= MAX_RECORD_LENGTH) {
            FwLog.write(level, REPORT_TYPE, logTag, text);
            return text;
        }
        int count = (text.length() + MAX_RECORD_LENGTH - 1) / MAX_RECORD_LENGTH;
        for (int i = 0; i < count; i++) {
            String piece = text.substring(i * MAX_RECORD_LENGTH, Math.min(text.length(), (i + 1) * MAX_RECORD_LENGTH));
            FwLog.write(level, REPORT_TYPE, logTag, "part=" + (i + 1) + "/" + count + "|" + piece);
        }
        return text;
    }
}
