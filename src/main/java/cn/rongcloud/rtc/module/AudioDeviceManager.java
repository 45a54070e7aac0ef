package cn.rongcloud.rtc.module;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.utils.AudioRecordUtil;
import cn.rongcloud.rtc.utils.AudioUtil;
import cn.rongcloud.rtc.utils.FinLog;

/**
 * In-ear loopback: while echo is on, what the microphone records is played straight back,
 * scaled by the monitor volume.
 */
public class AudioDeviceManager {
    private static final String TAG = "AudioDeviceManager";
    private static final int SAMPLE_RATE = 48000;
    /**
     * createAudioTrack takes a channel count and AudioRecordUtil a channel config; 1 is one channel
     * to the first and the platform's default (mono) input config to the second.
     */
    private static final int CHANNELS = 1;

    private final Context context;
    private AudioRecordUtil audioRecordUtil;
    private AudioTrack audioTrack;
    private volatile float volume = 1f;

    public AudioDeviceManager(Context context) {
        this.context = context;
    }

    public synchronized void setEcho(boolean enable) {
        if (enable == (audioRecordUtil != null)) {
            return;
        }
        if (enable) {
            final AudioTrack track = AudioUtil.createAudioTrack(SAMPLE_RATE, CHANNELS,
                    AudioFormat.ENCODING_PCM_16BIT, AudioManager.STREAM_VOICE_CALL);
            if (track == null) {
                FinLog.e(TAG, "setEcho: no AudioTrack");
                return;
            }
            audioTrack = track;
            audioRecordUtil = new AudioRecordUtil(context, RTCEngineImpl.getInstance().getRecordAudioSource(),
                    SAMPLE_RATE, CHANNELS, AudioFormat.ENCODING_PCM_16BIT);
            audioRecordUtil.setRecordListener(new AudioRecordUtil.RecordListener() {
                @Override
                public void onRecordBytes(byte[] bytes, int length) {
                    AudioUtil.adjustVolumeAsShort(bytes, volume);
                    track.write(bytes, 0, length);
                }
            });
            audioRecordUtil.startRecord();
        } else {
            audioRecordUtil.stopRecord();
            audioRecordUtil = null;
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void adjustVolume(int volume) {
        this.volume = AudioUtil.linearToLog(volume);
    }
}
