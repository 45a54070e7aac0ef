/*
 * Tests RCRTCMixConfig in four areas: how stream lists and room lists choose the input filter
 * mode, the range checks on the background colour, a round trip through a Parcel, and the JSON
 * Gson writes for the server. The helpers build layouts on the fixed VIDEO stream and audio
 * entries on AUDIO. In the JSON a stream id is the user id and tag joined by "_", e.g. u1 and cam
 * give "u1_cam".
 */
package cn.rongcloud.rtc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import cn.rongcloud.rtc.api.RCRTCMixConfig.CustomLayoutList.CustomLayout;
import cn.rongcloud.rtc.api.RCRTCMixConfig.CustomLayoutList.CustomMixAudio;
import cn.rongcloud.rtc.api.RCRTCMixConfig.MediaConfig;
import cn.rongcloud.rtc.api.RCRTCMixConfig.MediaConfig.VideoConfig;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.center.stream.RCMixInputFilterMode;
import cn.rongcloud.rtc.center.stream.RCStreamImpl;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RCRTCMixConfigTest {

    /**
     * The streams are shared by every test; layouts reach the JSON as user u1, stream "u1_cam" and
     * audio as u2, "u2_mic".
     */
    private static final RCStreamImpl VIDEO = new RCStreamImpl("u1", "cam", RCRTCMediaType.VIDEO, "uri-v");
    private static final RCStreamImpl AUDIO = new RCStreamImpl("u2", "mic", RCRTCMediaType.AUDIO, "uri-a");

    private static CustomLayout layout(int x, int y, int width, int height) {
        CustomLayout layout = new CustomLayout();
        layout.setVideoStream(VIDEO);
        layout.setX(x);
        layout.setY(y);
        layout.setWidth(width);
        layout.setHeight(height);
        return layout;
    }

    private static CustomMixAudio audio() {
        CustomMixAudio audio = new CustomMixAudio();
        audio.setAudioStream(AUDIO);
        return audio;
    }

    @Test
    public void filterModesFollowListsAndRooms() {
        RCRTCMixConfig config = new RCRTCMixConfig();
        // Defaults before any filter call: all audio and video, floating layout.
        assertEquals(RCMixInputFilterMode.AUDIO_VIDEO_ALL, config.getMixInputFilterMode());
        assertEquals(RCRTCMixConfig.MixLayoutMode.SUSPENSION, config.getLayoutMode());

        List<CustomLayout> empty = new ArrayList<>();
        List<CustomLayout> videos = Collections.singletonList(layout(0, 0, 320, 240));
        List<CustomMixAudio> noAudio = new ArrayList<>();
        List<CustomMixAudio> audios = Collections.singletonList(audio());
        // Each list picks one of three states for its media: null means all, empty means none,
        // non-empty means only the listed inputs. The nine pairs give nine modes, e.g. an empty
        // video list with a null audio list gives AUDIO_ALL_VIDEO_NO.
        Object[][] cases = {
                {null, null, RCMixInputFilterMode.AUDIO_VIDEO_ALL},
                {empty, null, RCMixInputFilterMode.AUDIO_ALL_VIDEO_NO},
                {videos, null, RCMixInputFilterMode.AUDIO_ALL_VIDEO_INPUT},
                {null, noAudio, RCMixInputFilterMode.AUDIO_NO_VIDEO_ALL},
                {empty, noAudio, RCMixInputFilterMode.AUDIO_VIDEO_NO},
                {videos, noAudio, RCMixInputFilterMode.AUDIO_NO_VIDEO_INPUT},
                {null, audios, RCMixInputFilterMode.AUDIO_INPUT_VIDEO_ALL},
                {empty, audios, RCMixInputFilterMode.AUDIO_INPUT_VIDEO_NO},
                {videos, audios, RCMixInputFilterMode.AUDIO_VIDEO_INPUT},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            List<CustomLayout> video = (List<CustomLayout>) c[0];
            @SuppressWarnings("unchecked")
            List<CustomMixAudio> audio = (List<CustomMixAudio>) c[1];
            config.setMixInputFilterByStreams(video, audio);
            assertEquals(c[2], config.getMixInputFilterMode());
            // The video list is stored as the same object that was passed, not a copy.
            assertSame(video, config.getCustomLayouts());
        }
        // The last call's lists replace what setCustomMixAudio and setCustomLayouts had set.
        config.setCustomMixAudio(audios);
        // Gson leaves out the null audio list, so "input" carries only the video key with the
        // single 320×240 layout at 0,0.
        config.setMixInputFilterByStreams(videos, null);
        assertEquals("{\"video\":[{\"user_id\":\"u1\",\"stream_id\":\"u1_cam\",\"x\":0,\"y\":0,\"width\":320,\"height\":240}]}",
                new Gson().toJsonTree(config).getAsJsonObject().get("input").toString());

        List<String> rooms = Arrays.asList("r1", "r2");
        // For rooms, the media type and the append flag pick one of six ROOM_ modes, and each call
        // replaces the stream-based mode set before.
        Object[][] roomCases = {
                {RCRTCMixMediaType.Audio_Video, true, RCMixInputFilterMode.ROOM_AUDIO_VIDEO_APPEND},
                {RCRTCMixMediaType.Audio_Video, false, RCMixInputFilterMode.ROOM_AUDIO_VIDEO_NOT_APPEND},
                {RCRTCMixMediaType.Video, true, RCMixInputFilterMode.ROOM_VIDEO_APPEND},
                {RCRTCMixMediaType.Video, false, RCMixInputFilterMode.ROOM_VIDEO_NOT_APPEND},
                {RCRTCMixMediaType.Audio, true, RCMixInputFilterMode.ROOM_AUDIO_APPEND},
                {RCRTCMixMediaType.Audio, false, RCMixInputFilterMode.ROOM_AUDIO_NOT_APPEND},
        };
        for (Object[] c : roomCases) {
            config.setMixInputFilterByRoomIds(rooms, (RCRTCMixMediaType) c[0], (Boolean) c[1]);
            assertEquals(c[2], config.getMixInputFilterMode());
        }
        // The room list is also kept as the object passed.
        assertSame(rooms, config.getInputFilterMixRooms());
    }

    @Test
    public void backgroundColorRefusesOutOfRange() {
        // Three channels, each in 0..255, are written as "0x" and six lower-case hex digits: 255,
        // 0, 16 give ff, 00, 10, so "0xff0010".
        VideoConfig video = new VideoConfig();
        assertTrue(video.setBackgroundColor(255, 0, 16));
        assertEquals("0xff0010", video.getBackgroundColor());
        // A channel outside 0..255 makes the call return false and keeps the earlier colour.
        assertFalse(video.setBackgroundColor(256, 0, 0));
        assertFalse(video.setBackgroundColor(0, -1, 0));
        assertFalse(video.setBackgroundColor(0, 0, 300));
        assertEquals("0xff0010", video.getBackgroundColor());

        // The int form takes 0..0xffffff and keeps leading zeros, so 0x00000a gives "0x00000a".
        // 0xFFFF0000, a negative int, and 0x1000000, one past the top, are both refused.
        assertTrue(video.setBackgroundColor(0x00000a));
        assertEquals("0x00000a", video.getBackgroundColor());
        assertFalse(video.setBackgroundColor(0xFFFF0000));
        assertFalse(video.setBackgroundColor(0x1000000));
        assertEquals("0x00000a", video.getBackgroundColor());
    }

    @Test
    public void parcelGivesBackWhatItCarries() {
        VideoConfig.VideoLayout normal = new VideoConfig.VideoLayout();
        normal.setWidth(640);
        normal.setHeight(480);
        normal.setFps(15);
        normal.setBitrate(800);
        VideoConfig.VideoLayout tiny = new VideoConfig.VideoLayout();
        tiny.setWidth(160);
        VideoConfig video = new VideoConfig();
        video.setVideoLayout(normal);
        video.setTinyVideoLayout(tiny);
        video.setExtend(new VideoConfig.VideoExtend(RCRTCMixConfig.VideoRenderMode.CROP));
        video.setBackgroundColor(0x000080);

        // The constructor with a CDN list creates the MediaConfig used right after; the
        // no-argument constructor leaves it null, as the bare round trip shows.
        RCRTCMixConfig config = new RCRTCMixConfig(Collections.singletonList(new MediaConfig.CDNPushUrl("rtmp://cdn/live")));
        config.getMediaConfig().setVideoConfig(video);
        config.getMediaConfig().setAudioConfig(new MediaConfig.AudioConfig(64));
        config.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM);
        config.setCustomMode(true);
        config.setHostVideoStream(VIDEO);
        // Two layouts go in, the second a tiny 3×4 one, to check that the list keeps its order and
        // size through the parcel.
        config.setMixInputFilterByStreams(Arrays.asList(layout(10, 20, 320, 240), layout(1, 2, 3, 4)),
                Collections.singletonList(audio()));
        // The room call comes after the streams call, so the filter mode becomes
        // ROOM_VIDEO_NOT_APPEND, yet the layouts stay: two come back below.
        config.setMixInputFilterByRoomIds(Collections.singletonList("r1"), RCRTCMixMediaType.Video, false);

        RCRTCMixConfig back = parcel(config);
        // Everything the server would be sent comes back: filter, rooms, host and layout stream
        // ids, audio list, background colour and CDN list.
        Gson gson = new Gson();
        // Equal Gson output covers every field Gson writes. The asserts after it read typed values
        // back through the getters, such as version 2 and the normal layout's fps and bitrate.
        assertEquals(gson.toJson(config), gson.toJson(back));
        assertEquals(2, back.getVersion());
        assertEquals(RCRTCMixConfig.MixLayoutMode.CUSTOM, back.getLayoutMode());
        assertEquals("u1", back.getHostUserId());
        VideoConfig backVideo = back.getMediaConfig().getVideoConfig();
        assertEquals(640, backVideo.getVideoLayout().getWidth());
        assertEquals(480, backVideo.getVideoLayout().getHeight());
        assertEquals(15, backVideo.getVideoLayout().getFps());
        assertEquals(800, backVideo.getVideoLayout().getBitrate());
        assertEquals(160, backVideo.getTinyVideoLayout().getWidth());
        assertEquals(RCRTCMixConfig.VideoRenderMode.CROP, backVideo.getExtend().getRenderMode());
        assertEquals(64, back.getMediaConfig().getAudioConfig().getBitrate());
        List<CustomLayout> layouts = back.getCustomLayouts();
        assertEquals(2, layouts.size());
        CustomLayout first = layouts.get(0);
        assertEquals("u1", first.getUserId());
        assertEquals(10, first.getX());
        assertEquals(20, first.getY());
        assertEquals(320, first.getWidth());
        assertEquals(240, first.getHeight());
        assertEquals(4, layouts.get(1).getHeight());

        // Nothing set: the default layout mode and no nested configs come back.
        RCRTCMixConfig bare = parcel(new RCRTCMixConfig());
        assertEquals(RCRTCMixConfig.MixLayoutMode.SUSPENSION, bare.getLayoutMode());
        assertNull(bare.getMediaConfig());
        assertNull(bare.getCustomLayouts());
        // A fresh config writes no "mode" (see the next test), but after the parcel it writes
        // "mode":2, the SUSPENSION value that getLayoutMode already reported.
        assertEquals("{\"version\":2,\"mode\":2}", gson.toJson(bare));
    }

    /**
     * Writes, rewinds to position 0 and reads, because createFromParcel reads from the current
     * position. recycle in finally returns the parcel to its pool even when reading throws.
     */
    private static RCRTCMixConfig parcel(RCRTCMixConfig config) {
        Parcel parcel = Parcel.obtain();
        try {
            config.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return RCRTCMixConfig.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void gsonWritesTheServerJsonLeavingOutUnset() {
        Gson gson = new Gson();
        // Unset fields are left out; version is the one field written on a fresh config.
        assertEquals("{\"version\":2}", gson.toJson(new RCRTCMixConfig()));

        RCRTCMixConfig config = new RCRTCMixConfig(Collections.singletonList(new MediaConfig.CDNPushUrl("rtmp://cdn/live")));
        VideoConfig video = new VideoConfig();
        VideoConfig.VideoLayout normal = new VideoConfig.VideoLayout();
        normal.setWidth(640);
        video.setVideoLayout(normal);
        video.setExtend(new VideoConfig.VideoExtend(RCRTCMixConfig.VideoRenderMode.CROP));
        video.setBackgroundColor(0xff0010);
        config.getMediaConfig().setVideoConfig(video);
        config.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM);
        config.setCustomMode(true);
        config.setHostVideoStream(VIDEO);
        config.setMixInputFilterByStreams(Collections.singletonList(layout(1, 2, 3, 4)), Collections.singletonList(audio()));
        config.setMixInputFilterByRoomIds(Collections.singletonList("r9"), RCRTCMixMediaType.Audio, true);

        // CUSTOM is written as mode 1 and CROP as renderMode 1. The normal layout writes all four
        // numbers, with 0 for those never set, while the unset tiny layout and audio config are
        // absent. inputFilterMode is ROOM_AUDIO_APPEND because the room call came last, and both
        // host ids come from VIDEO.
        assertEquals("{\"version\":2,\"mode\":1,"
                + "\"output\":{\"video\":{\"normal\":{\"width\":640,\"height\":0,\"fps\":0,\"bitrate\":0},"
                + "\"exparams\":{\"renderMode\":1},\"backgroundColor\":\"0xff0010\"},"
                + "\"cdn\":[{\"pushurl\":\"rtmp://cdn/live\"}]},"
                + "\"input\":{\"video\":[{\"user_id\":\"u1\",\"stream_id\":\"u1_cam\",\"x\":1,\"y\":2,\"width\":3,\"height\":4}],"
                + "\"audio\":[{\"user_id\":\"u2\",\"stream_id\":\"u2_mic\"}]},"
                + "\"customMode\":true,\"mixRooms\":[\"r9\"],"
                + "\"inputFilterMode\":" + RCMixInputFilterMode.ROOM_AUDIO_APPEND.getValue() + ","
                + "\"host_user_id\":\"u1\",\"host_stream_id\":\"u1_cam\"}", gson.toJson(config));
    }
}
