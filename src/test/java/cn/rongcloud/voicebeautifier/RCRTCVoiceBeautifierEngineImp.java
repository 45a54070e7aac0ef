package cn.rongcloud.voicebeautifier;

import cn.rongcloud.rtc.plugin.VoiceBeautifierPlugin;

/** Test plugin under the name PluginUtils looks up (the voice plugin is a separate artifact). */
public class RCRTCVoiceBeautifierEngineImp implements VoiceBeautifierPlugin {
    public static RCRTCVoiceBeautifierEngineImp create() {
        return new RCRTCVoiceBeautifierEngineImp();
    }

    @Override
    public void start(int sampleRate, int bitsPerSample, int channels) {
    }

    @Override
    public void stop() {
    }
}
