/*
 * Carries a live subscribe's outcome back to its caller. The one-argument constructor makes a
 * result that holds only the request statistics and leaves the answer, mixed streams and room
 * null. The four-argument constructor fills all four. The failed-stream list is set separately
 * afterwards and is null until then.
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.utils.StatisticsUtils;

import java.util.List;

/**
 * What a live subscribe gave: the answer, the mixed streams and the room, or the streams that
 * could not be subscribed; always the statistics of the attempts.
 */
public class SubscribeLiveDataResult {
    private SessionDescription sdp;
    private List<MediaResourceInfo> mediaList;
    private String roomId;
    /**
     * Final and set by both constructors, so it is the one field present on every result.
     */
    private final List<StatisticsUtils.HTTPRequestInfo> requestInfos;
    /**
     * Neither constructor sets this; it stays null unless setSubscribeErrorMediaList is called.
     */
    private List<MediaResourceInfo> subscribeErrorMediaList;

    public SubscribeLiveDataResult(List<StatisticsUtils.HTTPRequestInfo> requestInfos) {
        this.requestInfos = requestInfos;
    }

    public SubscribeLiveDataResult(SessionDescription sdp, List<MediaResourceInfo> mediaList, String roomId,
                                   List<StatisticsUtils.HTTPRequestInfo> requestInfos) {
        this.sdp = sdp;
        this.mediaList = mediaList;
        this.roomId = roomId;
        this.requestInfos = requestInfos;
    }

    public SessionDescription getSdp() {
        return sdp;
    }

    public List<MediaResourceInfo> getMediaList() {
        return mediaList;
    }

    public String getRoomId() {
        return roomId;
    }

    public List<StatisticsUtils.HTTPRequestInfo> getRequestInfos() {
        return requestInfos;
    }

    public List<MediaResourceInfo> getSubscribeErrorMediaList() {
        return subscribeErrorMediaList;
    }

    public void setSubscribeErrorMediaList(List<MediaResourceInfo> subscribeErrorMediaList) {
        this.subscribeErrorMediaList = subscribeErrorMediaList;
    }
}
