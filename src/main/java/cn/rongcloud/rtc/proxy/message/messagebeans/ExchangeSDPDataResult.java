/*
 * A plain holder for an SDP exchange outcome. The one-argument constructor leaves every field but
 * requestInfos null, so callers must null-check getSdp, getUrls and the lists. The full
 * constructor stores all eight values as given. Each getter returns the stored reference itself,
 * not a copy.
 */
package cn.rongcloud.rtc.proxy.message.messagebeans;

import cn.rongcloud.rtc.core.SessionDescription;
import cn.rongcloud.rtc.utils.StatisticsUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * What an SDP exchange gave: the answer and the lists the server sent, or on failure only the
 * statistics of every attempt.
 */
public class ExchangeSDPDataResult {
    private SessionDescription sdp;
    private List<MediaResourceInfo> publishList;
    private JSONObject urls;
    private List<MediaResourceInfo> mcuPublishList;
    private List<MediaResourceInfo> seiPublishList;
    private List<MediaResourceInfo> seiMcuPublishList;
    /**
     * requestInfos is the only final field and both constructors set it, so it is the one value a
     * failure result still carries.
     */
    private final List<StatisticsUtils.HTTPRequestInfo> requestInfos;
    /**
     * Only the full constructor sets this; a failure result leaves it null.
     */
    private List<MediaResourceInfo> subscribeErrorMediaList;

    /**
     * This is the failure form: sdp, urls and all five media lists stay null.
     */
    public ExchangeSDPDataResult(List<StatisticsUtils.HTTPRequestInfo> requestInfos) {
        this.requestInfos = requestInfos;
    }

    /**
     * The order of arguments matters here: five parameters share the type List<MediaResourceInfo>,
     * so swapping two of them still compiles.
     */
    public ExchangeSDPDataResult(SessionDescription sdp, List<MediaResourceInfo> publishList, JSONObject urls,
                                 List<MediaResourceInfo> mcuPublishList, List<MediaResourceInfo> seiPublishList,
                                 List<MediaResourceInfo> seiMcuPublishList, List<StatisticsUtils.HTTPRequestInfo> requestInfos,
                                 List<MediaResourceInfo> subscribeErrorMediaList) {
        this.sdp = sdp;
        this.publishList = publishList;
        this.urls = urls;
        this.mcuPublishList = mcuPublishList;
        this.seiPublishList = seiPublishList;
        this.seiMcuPublishList = seiMcuPublishList;
        this.requestInfos = requestInfos;
        this.subscribeErrorMediaList = subscribeErrorMediaList;
    }

    public SessionDescription getSdp() {
        return sdp;
    }

    public List<MediaResourceInfo> getPublishList() {
        return publishList;
    }

    public JSONObject getUrls() {
        return urls;
    }

    public List<MediaResourceInfo> getMcuPublishList() {
        return mcuPublishList;
    }

    public List<MediaResourceInfo> getSeiPublishList() {
        return seiPublishList;
    }

    public List<MediaResourceInfo> getSeiMcuPublishList() {
        return seiMcuPublishList;
    }

    public List<StatisticsUtils.HTTPRequestInfo> getRequestInfos() {
        return requestInfos;
    }

    public List<MediaResourceInfo> getSubscribeErrorMediaList() {
        return subscribeErrorMediaList;
    }
}
