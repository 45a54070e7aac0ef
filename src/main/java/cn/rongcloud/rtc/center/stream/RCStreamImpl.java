/*
 * An immutable stream description that subclasses such as RCMicOutputStreamImpl build on. Every
 * field is final and set once in the constructor, and the getters return the fields as they are
 * for both RCRTCStream and IStreamResource.
 */
package cn.rongcloud.rtc.center.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.webrtc.IStreamResource;

/**
 * One user's stream: the stream id is the user id and the tag joined by "_".
 */
public class RCStreamImpl implements RCRTCStream, IStreamResource {
    private final String userId;
    private final String streamId;
    private final String tag;
    private final RCRTCMediaType mediaType;
    private final String uri;

    public RCStreamImpl(String userId, String tag, RCRTCMediaType mediaType, String uri) {
        this.userId = userId;
        // String concatenation accepts null, so a null part shows up as the text "null": user "u1"
        // with tag null gives "u1_null".
        this.streamId = userId + "_" + tag;
        this.tag = tag;
        this.mediaType = mediaType;
        // uri may be null; RCMicOutputStreamImpl always passes null here.
        this.uri = uri;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getTag() {
        return tag;
    }
}
