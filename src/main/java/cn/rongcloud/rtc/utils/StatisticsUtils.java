package cn.rongcloud.rtc.utils;

import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.webrtc.ILocalVideoStreamResource;
import cn.rongcloud.rtc.webrtc.IRemoteVideoStreamResource;
import cn.rongcloud.rtc.webrtc.IStreamResource;
import com.google.gson.Gson;
import io.rong.common.fwlog.FwLog;

/**
 * Statistics records: each one is written as a report record whose tag is the record's kind
 * ("L-NOSsrcInfo-S") and whose text is the record in JSON.
 */
public class StatisticsUtils {
    private static final StatisticsUtils INSTANCE = new StatisticsUtils();

    private final Gson gson = new Gson();

    public static StatisticsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A new record of the given kind, or null when it can't be made.
     */
    public <T> T obtain(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            FinLog.e("StatisticsUtils", "obtain " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    public void recordStatisticsInfo(Object record) {
        ReportUtil.write("L-" + record.getClass().getSimpleName() + "-S", FwLog.I, false, "info", gson.toJson(record));
    }

    public static String getResIdFromStream(IStreamResource stream) {
        return stream.getStreamId();
    }

    /**
     * 1 for the tiny layer of a simulcast video stream, else 0.
     */
    public static int getSimulcastFromStream(IStreamResource stream) {
        return getStreamType(stream) == RCRTCStreamType.TINY ? 1 : 0;
    }

    public static int getStpFromStream(IStreamResource stream) {
        return getStreamType(stream).getValue();
    }

    public static int getMtpFromStream(IStreamResource stream) {
        return stream.getMediaType().getValue();
    }

    /**
     * Streams that are not video have the normal layer only.
     */
    private static RCRTCStreamType getStreamType(IStreamResource stream) {
        if (stream instanceof IRemoteVideoStreamResource) {
            return ((IRemoteVideoStreamResource) stream).getStreamType();
        }
        if (stream instanceof ILocalVideoStreamResource) {
            return ((ILocalVideoStreamResource) stream).getStreamType();
        }
        return RCRTCStreamType.NORMAL;
    }

    /**
     * One HTTP request to a media server: duration (ms), request id, media server address and the
     * answer's code (0 for success).
     */
    public static class HTTPRequestInfo {
        public long dur;
        public String rsid;
        public String msa;
        public int cod;
    }

    /**
     * A subscribed stream the media server answered with no SSRC for.
     */
    public static class NOSsrcInfo {
        private String roomId;
        private String clientSessionId;
        private String serverSessionId;
        private String rsId;
        private String mediaServerAddress;
        private long time;
        private String resid;
        private int smct;
        private int stp;
        private int mtp;
        private String userId;

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setClientSessionId(String clientSessionId) {
            this.clientSessionId = clientSessionId;
        }

        public void setServerSessionId(String serverSessionId) {
            this.serverSessionId = serverSessionId;
        }

        public void setRsId(String rsId) {
            this.rsId = rsId;
        }

        public void setMediaServerAddress(String mediaServerAddress) {
            this.mediaServerAddress = mediaServerAddress;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public void setSmct(int smct) {
            this.smct = smct;
        }

        public void setStp(int stp) {
            this.stp = stp;
        }

        public void setMtp(int mtp) {
            this.mtp = mtp;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
