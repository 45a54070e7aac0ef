package cn.rongcloud.beauty;

import cn.rongcloud.rtc.plugin.FaceBeautifierPlugin;

/** Test plugin under the name PluginUtils looks up (the beauty plugin is a separate artifact). */
public class RCRTCBeautyEngineImpl implements FaceBeautifierPlugin {
    public static RCRTCBeautyEngineImpl create() {
        return new RCRTCBeautyEngineImpl();
    }
}
