package cn.rongcloud.rtc.plugin;

/**
 * A voice beautifier plugin, a separate artifact that PluginUtils loads by its static create().
 * The recorder starts it with the capture format and stops it with the recording.
 */
public interface VoiceBeautifierPlugin {

    void start(int sampleRate, int bitsPerSample, int channels);

    void stop();
}
