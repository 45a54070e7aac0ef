/*
 * Processes raw PCM buffers in place and sets up playback. linearToLog turns a volume step into a
 * linear gain factor, which the adjustVolume methods and append then apply. The mix methods fold
 * one buffer into a second one, writing the result into that second buffer. The short-based
 * methods view bytes as 16-bit samples in native byte order. createAudioTrack builds a streaming
 * AudioTrack, from raw parameters or from a MediaFormat, and starts it before returning.
 */
package cn.rongcloud.rtc.utils;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioUtil {
    /**
     * Tolerance for treating a gain as exactly 1, so the adjustVolumeAsShort methods can return
     * without touching the data.
     */
    private static final float DEFAULT_DELTA = 1e-6f;
    private static final float DEFAULT_VOLUME = 1f;
    private static final String KEY_PCM_ENCODING = "pcm-encoding";

    private static final String TAG = "AudioUtil";

    /**
     * Each volume step below 100 lowers the level by this many decibels.
     */
    private static float dBPerStep = 0.25F;
    /**
     * Exponent of ten per volume step, here -0.25 / 20 = -0.0125; it is computed once from
     * dBPerStep, so changing dBPerStep later does not update it.
     */
    private static float dBConvert = -dBPerStep / 20.f;

    private AudioUtil() {}

    /**
     * 音频线性变换为dB(适用于AudioEffect, dB = dBPerStep * (100 - vol))
     *
     * @param vol  当前音量 [0, 100]
     * @return z = 10^(-dB / 20), dB = dBPerStep * (100% - vol)
     */
    public static float linearToLog(int vol) {
        // Zero volume gives silence, not a small gain. For example, vol 100 gives 10^0 = 1, and
        // vol 20 gives 10^(80 * -0.0125) = 10^-1 = 0.1.
        return 0 != vol ? (float) Math.pow(10, (100 - vol) * dBConvert) * DEFAULT_VOLUME : 0.f;
    }

    /**
     * 以short类型混音
     * 短整型范围 -32768 - 32767，两两相加有数据丢失，所以要考虑溢出的信号处理。
     **/
    public static void mixAsShort(byte[] data1, ByteBuffer data2) {
        data2.position(0);
        data2.limit(data2.capacity());
        // Position and limit are reset first so the short view starts at byte 0 and spans the
        // whole buffer; data2 must hold at least as many shorts as data1, or the indexed get
        // throws.
        ShortBuffer samples1 = ByteBuffer.wrap(data1).order(ByteOrder.nativeOrder()).asShortBuffer();
        ShortBuffer samples2 = data2.order(ByteOrder.nativeOrder()).asShortBuffer();
        long mixed;
        for (int i = 0; i < samples1.capacity(); i++) {
            short sample1 = samples1.get(i);
            short sample2 = samples2.get(i);
            // The sum minus the product shifted right 16 bits, computed in int and then clamped.
            // For example, 20000 and 20000 give 40000 - (400000000 >> 16 = 6103) = 33897, which is
            // clamped to 32767.
            mixed = sample1 + sample2 - (sample1 * sample2 >> 16);
            if (mixed > Short.MAX_VALUE) {
                mixed = Short.MAX_VALUE;
            }
            if (mixed < Short.MIN_VALUE) {
                mixed = Short.MIN_VALUE;
            }
            samples2.put(i, (short) mixed);
        }
    }

    /**
     * 以short类型复制（类似OpenSLES混音）
     * 短整型范围 -32768 - 32767，两两相加有数据丢失，所以要考虑溢出的信号处理。
     **/
    public static void append(byte[] data1, float vol, ByteBuffer data2) {
        data2.position(0);
        data2.limit(data2.capacity());
        ShortBuffer samples1 = ByteBuffer.wrap(data1).order(ByteOrder.nativeOrder()).asShortBuffer();
        ShortBuffer samples2 = data2.order(ByteOrder.nativeOrder()).asShortBuffer();
        // Adds data1, scaled by vol, onto the existing samples of data2 rather than replacing
        // them; the loop length comes from data1.
        for (int i = 0; i < samples1.capacity(); i++) {
            float scaled = samples1.get(i) * vol;
            float sum = samples2.get(i) + scaled;
            // Clamped like adjustVolumeAsShort, so an overloud sum saturates instead of wrapping.
            samples2.put(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum)));
        }
    }


    /**
     * 如果直接对byte操作，两个正数相加越界会出现负数，两个负数相加越界会出现整数，
     * 两数相加有数据丢失，所以要考虑溢出的信号处理，这点有点类似于破音处理
     **/
    public static void mixAsByte(byte[] data1, ByteBuffer data2) {
        int capacity = data2.capacity();
        // Averages each byte pair in int arithmetic, so the result always fits in a byte. Both
        // operands are indexed up to data2's capacity, so data1 must be at least that long.
        for (int i = 0; i < capacity; i++) {
            byte sample2 = data2.get(i);
            byte sample1 = data1[i];
            data2.put(i, (byte) ((sample2 + sample1) / 2));
        }
    }

    /**
     * 按字节比例放大音量，可能会存在破音
     *
     * @param data 等待处理的音频数据
     * @param vol Z = 10^（dB/20）, dB = dBPerStep * (100 - vol)
     */
    public static void adjustVolumeAsByte(byte[] data, float vol) {
        ByteBuffer samples = ByteBuffer.wrap(data);
        for (int i = 0; i < samples.capacity(); i++) {
            // Each signed byte is multiplied and clamped to -128..127; unlike the short versions
            // there is no early return for a gain of 1.
            samples.put(i, (byte)Math.max(Byte.MIN_VALUE, Math.min(Byte.MAX_VALUE, samples.get(i) * vol)));
        }
    }

    /**
     * 按字节比例放大音量，可能会存在破音
     *
     * @param data 等待处理的音频数据
     * @param vol Z = 10^（dB/20）, dB = dBPerStep * (100 - vol)
     */
    public static void adjustVolumeAsByte(ByteBuffer data, float vol) {
        // Uses absolute indices over the full capacity, so the buffer's position and limit are
        // ignored and left unchanged.
        for (int i = 0; i < data.capacity(); i++) {
            data.put(i, (byte)Math.max(Byte.MIN_VALUE, Math.min(Byte.MAX_VALUE, data.get(i) * vol)));
        }
    }


    /**
     * 按字节比例放大音量，可能会存在破音
     *
     * @param data 等待处理的音频数据
     * @param vol Z = 10^（dB/20）, dB = dBPerStep * (100 - vol)
     */
    public static void adjustVolumeAsShort(byte[] data, float vol) {
        // A gain within 1e-6 of 1 leaves the data as it is and skips the pass.
        if (Math.abs(DEFAULT_VOLUME - vol) < DEFAULT_DELTA) return;
        ShortBuffer samples = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < samples.capacity(); i++) {
            samples.put(i, (short)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, samples.get(i) * vol)));
        }
    }

    /**
     * 按字节比例放大音量，可能会存在破音
     *
     * @param data 等待处理的音频数据
     * @param vol Z = 10^（dB/20）, dB = dBPerStep * (100 - vol)
     */
    public static void adjustVolumeAsShort(ByteBuffer data, float vol) {
        if (Math.abs(DEFAULT_VOLUME - vol) < DEFAULT_DELTA) return;
        data.position(0);
        data.limit(data.capacity());
        ShortBuffer samples = data.order(ByteOrder.nativeOrder()).asShortBuffer();
        double tmp;
        for (int i = 0; i < samples.capacity(); i++) {
            // Samples are scaled to about -1..1, multiplied, clamped, and scaled back by 32767.
            // For example, 16384 with gain 3 gives about 1.5, which is clamped to 1.0 and written
            // as 32767.
            tmp = samples.get(i) / (double) Short.MAX_VALUE;
            tmp *= vol;
            // 范围限制（-1.0-1.0）
            tmp = tmp < -1.f ? -1.f : (tmp > 1 ? 1 : tmp);
            samples.put(i, (short)(tmp * Short.MAX_VALUE));
        }
    }

    /**
     * 创建AudioTrack音频轨道外放音频
     *
     * @param sampleRate 采样率
     * @param channelCount 声道数
     * @param pcmEncode {@link android.media.AudioFormat#ENCODING_PCM_16BIT} | {@link android.media.AudioFormat#ENCODING_PCM_8BIT} | {@link android.media.AudioFormat#ENCODING_PCM_FLOAT}
     * @param streamType 音频流类型 {@link android.media.AudioManager#STREAM_MUSIC}, ..
     * @return AudioTrack
     */
    public static AudioTrack createAudioTrack(int sampleRate, int channelCount, int pcmEncode, int streamType) {
        boolean isMono = channelCount == 1;
        int channelConfig = isMono ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRate, channelConfig, pcmEncode);
        AudioTrack audioTrack = null;
        // The single-pass do-while lets the break skip play() and fall through to return null.
        do {
            try {
                audioTrack = createAudioTrackOnLollipopOrHigher(sampleRate, pcmEncode, channelConfig, bufferSizeInBytes, streamType);
            } catch (Exception e) {
                // Construction failures are reported with all parameters and yield null.
                ReportUtil.libError(ReportUtil.TAG.CREATE_AUDIOTRACK,
                        "sampleRate|audioFormat|channelConfig|bufferSizeInBytes|streamType|desc",
                        sampleRate, pcmEncode, channelConfig, bufferSizeInBytes, streamType, e.getMessage());
                break;
            }
            try {
                audioTrack.play();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // If play() fails, the track is released and null is returned instead.
                audioTrack.release();
                audioTrack = null;
            }

        } while (false);
        return audioTrack;
    }

    @SuppressLint("NewApi")
    private static AudioTrack createAudioTrackOnLollipopOrHigher(
            int sampleRateInHz,
            int audioFormat,
            int channelConfig,
            int bufferSizeInBytes,
            int streamType) {
        // A mismatch with the device's native output rate only logs a warning; the track is still
        // created at the requested rate.
        boolean matchNative = (sampleRateInHz == AudioTrack.getNativeOutputSampleRate(streamType));
        if (!matchNative) {
            Log.w(TAG, "Unable to use fast mode since requested sample rate is not native");
        }

        // Only the voice-call stream maps to voice communication usage with speech content; every
        // other stream type is treated as media with music content.
        int usage = (streamType == AudioManager.STREAM_VOICE_CALL ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA);
        int contentType = (streamType == AudioManager.STREAM_VOICE_CALL ? AudioAttributes.CONTENT_TYPE_SPEECH : AudioAttributes.CONTENT_TYPE_MUSIC);
        return new AudioTrack(
                new AudioAttributes.Builder()
                        .setUsage(usage)
                        .setContentType(contentType)
                        .build(),
                new AudioFormat.Builder()
                        .setEncoding(audioFormat)
                        .setSampleRate(sampleRateInHz)
                        .setChannelMask(channelConfig)
                        .build(),
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /**
     * Uses the legacy constructor that takes the stream type directly instead of audio attributes,
     * again in streaming mode.
     */
    @SuppressWarnings("deprecation")
    private static AudioTrack createAudioTrackOnLowerThanLollipop(
            int sampleRateInHz,
            int audioFormat,
            int channelConfig,
            int bufferSizeInBytes,
            int streamType) {
        return new AudioTrack(
                streamType,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);
    }


    /**
     * 通过音频格式创建AudioTrack，仅获取【采样率，声道，pcm编码】
     * @param mediaFormat 音频格式
     * @param streamType  音频流类型
     * @return {@link AudioUtil#createAudioTrack(int, int, int, int)}
     */
    public static AudioTrack createAudioTrack(MediaFormat mediaFormat, int streamType) {
        // Returns null unless the format has both a sample rate and a channel count.
        if (mediaFormat == null || !mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) || !mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
            return null;
        int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // Without an explicit PCM encoding, 16-bit PCM is assumed.
        int pcmEncode = mediaFormat.containsKey(KEY_PCM_ENCODING) ? mediaFormat.getInteger(KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
        return createAudioTrack(sampleRate, channelCount, pcmEncode, streamType);
    }

    /**
     * 获取音频文件的时长
     * @param sourcePath 音频文件路径
     * @return 音频时长（单位：毫秒）若为 -1 情况说明文件不存在
     */
    public static int durationOfMediaFile(String sourcePath) {
        // -1 is returned only for IOException. Other exceptions from MediaPlayer propagate. The
        // player is released either way.
        //使用MediaPlayer获取音频的播放时长
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(sourcePath);
            // prepare() blocks until the source is parsed; getDuration needs the prepared state
            // and reports milliseconds.
            mediaPlayer.prepare();
            //获取音频时长（毫秒）
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            return -1;
        } finally {
            mediaPlayer.release();
        }
    }

    @SuppressLint("NewApi")
    public static int bytesPerSample(int audioFormat) {
        // Only these three PCM encodings are accepted; anything else, including ENCODING_DEFAULT,
        // throws.
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 1;
            case AudioFormat.ENCODING_PCM_FLOAT:
                return 4;
            default:
                throw new IllegalArgumentException("not supported audio format: " + audioFormat);
        }
    }
}
