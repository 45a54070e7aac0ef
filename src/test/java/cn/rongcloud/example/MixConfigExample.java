package cn.rongcloud.example;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCMixConfig;
import cn.rongcloud.rtc.api.RCRTCMixConfig.CustomLayoutList.CustomLayout;
import cn.rongcloud.rtc.api.RCRTCMixConfig.MediaConfig;
import cn.rongcloud.rtc.api.RCRTCMixConfig.MediaConfig.VideoConfig;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.center.stream.RCStreamImpl;
import com.google.gson.Gson;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: an app inits the engine and lays out two hosts' videos side by side on a
 * dark blue background, then prints the mix configuration as it is sent to the media server. Run
 * under Robolectric, the host for this Android code: mvn -q test -Dtest=MixConfigExample
 */
@RunWith(RobolectricTestRunner.class)
public class MixConfigExample {
    @Test
    public void run() {
        RCRTCEngine engine = RCRTCEngine.getInstance();
        System.out.println("init: " + engine.init(RuntimeEnvironment.getApplication(), new RCRTCConfig()));

        RCStreamImpl alice = new RCStreamImpl("alice", "camera", RCRTCMediaType.VIDEO, "alice-video");
        RCStreamImpl bob = new RCStreamImpl("bob", "camera", RCRTCMediaType.VIDEO, "bob-video");
        RCRTCMixConfig config = new RCRTCMixConfig();
        config.setLayoutMode(RCRTCMixConfig.MixLayoutMode.CUSTOM);
        config.setHostVideoStream(alice);
        config.setCustomLayouts(Arrays.asList(layout(alice, 0), layout(bob, 320)));

        VideoConfig video = new VideoConfig();
        video.setBackgroundColor(0, 0, 128);
        MediaConfig media = new MediaConfig();
        media.setVideoConfig(video);
        config.setMediaConfig(media);

        System.out.println(new Gson().toJson(config));
        engine.unInit();
    }

    private static CustomLayout layout(RCStreamImpl stream, int x) {
        CustomLayout layout = new CustomLayout();
        layout.setVideoStream(stream);
        layout.setX(x);
        layout.setWidth(320);
        layout.setHeight(240);
        return layout;
    }
}
