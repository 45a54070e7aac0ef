package cn.rongcloud.rtc.core.audio;

import cn.rongcloud.rtc.plugin.VoiceBeautifierPlugin;

import java.nio.ByteBuffer;

/**
 * Custom audio capture: the engine drives its recorder through {@link AudioRecordProxy}.
 */
public final class CustomAudioRecord {

    private CustomAudioRecord() {}

    /**
     * The recorder as the engine's capture path sees it: set up, started, read 10 ms at a time,
     * stopped and released.
     */
    public interface AudioRecordProxy {

        void init(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes);

        void setVoiceBeautifier(VoiceBeautifierPlugin voiceBeautifierPlugin);

        int read(ByteBuffer byteBuffer, int sizeInBytes);

        void start();

        void stop();

        void release();

        boolean isRecording();

        boolean isInitialized();

        int getReadSizeInBytes();
    }
}
