/*
 * Wraps an Android AudioRecord as the engine's microphone source, which the engine drives through
 * init, start, read, stop and release; every call except the getter and the probe and thread-check
 * toggles runs under one static lock. Calls that change the recorder first pass checkThread, which
 * limits them to the engine thread or a thread whose name contains "worker". read pulls fixed 10
 * ms frames from the recorder, feeds random bytes while probing, and otherwise returns silence. A
 * TimeCorrector is ticked on each read. The switch methods rebuild the recorder with its effects
 * and recording-state observer when the engine's audio source or scenario changes.
 */
package cn.rongcloud.rtc.core;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.Log;

import cn.rongcloud.rtc.base.RCRTCAudioEventCode;
import cn.rongcloud.rtc.core.audio.CustomAudioRecord;
import cn.rongcloud.rtc.core.audio.OnAudioBufferAvailableListener;
import cn.rongcloud.rtc.core.voiceengine.RongRtcAudioEffects;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.plugin.VoiceBeautifierPlugin;
import cn.rongcloud.rtc.recordcallback.AudioRecordCallbackObserver;
import cn.rongcloud.rtc.recordcallback.RecordCallBackManger;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.PCMFileWriter;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;
import cn.rongcloud.rtc.utils.TimeCorrector;

import io.rong.common.RLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Random;

/**
 * RongAudioRecord
 * 音频录制控制器
 */
public class RongAudioRecord implements CustomAudioRecord.AudioRecordProxy, AudioRecordCallbackObserver.IConditions {
    /**
     * Tag for every log and report line written by this class.
     */
    private static final String TAG = "RongAudioRecord";
    /**
     * Frame length in milliseconds for the TimeCorrector. It matches the divide-by-100 used for
     * readSizeInBytes, which yields a 10 ms frame.
     */
    private final static int TIME_INTERVAL_MILLIS = 10;
    /**
     * Number of random frames cached for probe mode and replayed in turn.
     */
    private final static int CACHE_FRAME_COUNT = 3;
    private static final boolean isDump = false;
    /**
     * Static, so every instance of this class shares one lock, not just one instance's methods.
     */
    private static final Object audioLock = new Object();
    private AudioRecord audioRecord;
    private OnAudioBufferAvailableListener onAudioBufferAvailableListener;
    private RongRtcAudioEffects audioEffects;
    /**
     * When false, checkThread accepts any calling thread. It is toggled by enableCheckoutThread.
     */
    boolean checkThread = true;
    private PCMFileWriter fileWriter;
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    private int bufferSizeInBytes;
    /**
     * Bytes in one 10 ms frame of the current recorder. It is volatile because getReadSizeInBytes
     * reads it without the lock while init or a switch may be rewriting it.
     */
    private volatile int readSizeInBytes;
    /**
     * Set by init even when no recorder is built, and cleared by release. isRecording and
     * isInitialized fall back to it when audioRecord is null.
     */
    private boolean initialized = false;
    private boolean isRecording = false;
    /**
     * Noise suppression switch, set by setEarphoneState. Every effects setup applies it; AEC is
     * always enabled.
     */
    private boolean enableEffect;
    private AudioManager audioManager;
    AudioRecordCallbackObserver audioRecordCallbackObserver;
    private RecordCallBackManger recordCallBackManger;
    // - 模拟发送音频 --
    private boolean rtcProbeEnable = false;
    /**
     * Random frames used in probe mode. read nulls this after each real read, so the next probe
     * builds fresh frames at the size then requested.
     */
    private byte[][] analogAudioBuffer;
    private int frameIndex = 0;
    private Random random;
    // - 模拟发送音频 --
    private int channelCount;
    /**
     * Gaming mode always records mono, so switchGamingRecord compares the live recorder's channel
     * count against this value.
     */
    private final int gamingChannelCount = 1;
    private TimeCorrector timeCorrector;
    private VoiceBeautifierPlugin audioBeautifierPlugin;


    public RongAudioRecord(AudioManager audioManager, RecordCallBackManger recordCallBackManger) {
        this.audioManager = audioManager;
        this.recordCallBackManger = recordCallBackManger;
    }

    @Override
    public void init(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        checkThread();
        synchronized (audioLock) {
            audioEffects = RongRtcAudioEffects.create();
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            channelCount = channelConfigToCount(channelConfig);
            this.audioFormat = audioFormat;
            this.bufferSizeInBytes = bufferSizeInBytes;
            timeCorrector = new TimeCorrector(TIME_INTERVAL_MILLIS);
            if (RTCEngineImpl.getInstance().isMicrophoneEnabled()) {
                int audioInput;
                // 统一使用引擎当前配置的音频源
                if (audioSource == RTCEngineImpl.getInstance().getRecordAudioSource()) {
                    audioInput = audioSource;
                } else {
                    audioInput = RTCEngineImpl.getInstance().getRecordAudioSource();
                }
                FinLog.d(TAG, "- init() audioSource:" + audioInput + ", channels:" + channelCount);
                if (RTCEngineImpl.getInstance().isGamingScenario()) {
                    int gamingSampleRate = RTCEngineImpl.getInstance().getAudioScenarioSample();
                    // Gaming mode records mono at the engine's scenario rate. The default buffer
                    // is one 10 ms frame: for 48000 Hz and audioFormat 2 (16-bit PCM), 48000 / 100
                    // * 2 = 960 bytes, raised to twice the minimum buffer if that is larger.
                    int iBufSize = getBufferSizeInBytes(gamingSampleRate / 100 * audioFormat);
                    audioRecord = new AudioRecord(audioInput, gamingSampleRate, AudioFormat.CHANNEL_IN_MONO,
                            audioFormat, iBufSize);
                } else {
                    audioRecord = new AudioRecord(audioInput, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
                }
                // Effects attach to the recorder's session id, so they are set up only after the
                // recorder exists. The order is NS, then AEC, then enable.
                audioEffects.setNS(enableEffect);
                audioEffects.setAEC(true);
                audioEffects.enable(audioRecord.getAudioSessionId());
                // Taken from the built recorder, not the arguments, so gaming mode gets its own
                // frame size. At 48000 Hz, one channel and 16-bit PCM this is 48000 * 1 * 2 / 100
                // = 960 bytes.
                readSizeInBytes = audioRecord.getSampleRate() * audioRecord.getChannelCount() * audioRecord.getAudioFormat() / 100;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The recording-state observer needs API 24 (N) or later. On older devices
                    // audioRecordCallbackObserver stays null and isAudioRecorderPreempted returns
                    // false.
                    audioRecordCallbackObserver = new AudioRecordCallbackObserver(audioRecord.getAudioSessionId(), recordCallBackManger, this, audioManager);
                }
            }
            initialized = true;
        }
    }

    @Override
    public void setVoiceBeautifier(VoiceBeautifierPlugin voiceBeautifierPlugin) {
        audioBeautifierPlugin = voiceBeautifierPlugin;
    }

    private void setAudioManagerMode(int audioMode) {
        if (audioManager != null) {
            audioManager.setMode(audioMode);
        }
    }

    @Override
    public int read(ByteBuffer byteBuffer, int sizeInBytes) {
        synchronized (audioLock) {
            int bytesRead = sizeInBytes;
            if ((null != audioRecord) && isRecording && (!rtcProbeEnable)) {
                bytesRead = audioRecord.read(byteBuffer, sizeInBytes);
                if (null != timeCorrector) {
                    timeCorrector.increaseTime(false);
                }
                analogAudioBuffer = null;
            } else {
                if (rtcProbeEnable) {
                    analogAudioData(byteBuffer, sizeInBytes);
                }
                // 仍然记时，否则用静音代替。
                if (null != timeCorrector) {
                    timeCorrector.increaseTime(true);
                }
            }
            return bytesRead;
        }
    }

    /**
     * Fills the buffer with one of three cached random frames. Index 0, 1, 2, 0 … comes from the
     * modulo taken before each put. The frames are created once with the first requested size and
     * reused until read drops them.
     */
    private void analogAudioData(ByteBuffer byteBuffer, int sizeInBytes) {
        ((Buffer) byteBuffer).clear();
        ((Buffer) byteBuffer).rewind();
        if (null == random) {
            random = new Random();
        }
        if (null == analogAudioBuffer) {
            analogAudioBuffer = new byte[CACHE_FRAME_COUNT][sizeInBytes];
            for (int i = 0; i < CACHE_FRAME_COUNT; i++) {
                random.nextBytes(analogAudioBuffer[i]);
            }
        }
        frameIndex %= CACHE_FRAME_COUNT;
        byteBuffer.put(analogAudioBuffer[frameIndex]);
        frameIndex++;
    }

    /**
     * Rebuilds the recorder when the engine's current record source, or the stored sample rate or
     * channel count, differs from the live recorder. Calling it after gaming mode therefore
     * restores the stored format. It returns early with an error report when no recorder exists.
     */
    public void switchAudioSource() {
        checkThread();
        int audioSource = RTCEngineImpl.getInstance().getRecordAudioSource();
        ReportUtil.libTask(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|sampleRate|channels|audioSource|hashCode", "audiorecord", "switchAudioRecord", sampleRate, channelCount, audioSource, RongRTCUtils.getObjectHashCode(audioRecord));
        synchronized (audioLock) {
            if (audioRecord == null) {
                ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "switchAudioRecord", "audioRecord is null return");
                return;
            }
            Log.d(TAG, "- switchAudioSource() sampleRate:" + sampleRate + ", channel:" + channelCount + ", audioSource:" + audioSource);
            // When all three values already match, the recorder, effects and observer are left
            // untouched and only the final result report is sent.
            if (audioRecord.getAudioSource() == audioSource
                    && audioRecord.getSampleRate() == sampleRate
                    && audioRecord.getChannelCount() == channelCount) {
                FinLog.i(TAG, "audioSource already is :: " + audioSource);
            } else {
                // 先停止原来的观察者
                if (audioRecordCallbackObserver != null && recordCallBackManger != null) {
                    // Unregistered before the old recorder is released, so it does not report on a
                    // session that is going away.
                    recordCallBackManger.unregisterObserves(audioRecordCallbackObserver);
                }
                AudioRecord newAudioRecord = null;
                try {
                    // The old recorder is stopped and released before the new one is built. If any
                    // step here throws, audioRecord stays null, a new recorder already built is
                    // released, and the method returns with no observer registered.
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    if (null != timeCorrector) {
                        timeCorrector.clear();
                    }
                    newAudioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSizeInBytes);
                    // Frame size is recomputed from the new recorder before any effect or start
                    // step can throw.
                    readSizeInBytes = newAudioRecord.getSampleRate() * newAudioRecord.getChannelCount() * newAudioRecord.getAudioFormat() / 100;
                    // The effects are released from the old session and enabled again on the new
                    // session id.
                    audioEffects.release();
                    audioEffects.setNS(enableEffect);
                    audioEffects.setAEC(true);
                    audioEffects.enable(newAudioRecord.getAudioSessionId());
                    // The new recorder is started here regardless of isRecording, because a switch
                    // is expected to happen while capture is running.
                    newAudioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "switchAudioSource", e);
                    if (newAudioRecord != null) {
                        newAudioRecord.release();
                    }
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    audioRecordCallbackObserver = new AudioRecordCallbackObserver(newAudioRecord.getAudioSessionId(), recordCallBackManger, this, audioManager);
                }
                FinLog.i(TAG, "audio source: " + audioSource + ", recording state: " + newAudioRecord.getRecordingState());
                // Published only after the new recorder is built, has effects and is started. Code
                // outside this method never sees a half-set-up recorder.
                audioRecord = newAudioRecord;
            }
        }
        ReportUtil.libRes(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|hashCode", "audiorecord", "switchAudioRecord", RongRTCUtils.getObjectHashCode(audioRecord));
    }

    /**
     * Works like switchAudioSource but targets mono at the engine's scenario sample rate. The
     * comparison uses gamingChannelCount, so a recorder already in gaming format is kept as is.
     */
    public void switchGamingRecord() {
        checkThread();
        int audioSource = RTCEngineImpl.getInstance().getRecordAudioSource();
        int gamingSampleRate = RTCEngineImpl.getInstance().getAudioScenarioSample();
        ReportUtil.libTask(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|sampleRate|channels|audioSource|hashCode", "audiorecord", "switchGamingRecord", gamingSampleRate, gamingChannelCount, audioSource, RongRTCUtils.getObjectHashCode(audioRecord));
        synchronized (audioLock) {
            if (audioRecord == null) {
                ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "switchGamingRecord", "audioRecord is null return");
                return;
            }
            Log.d(TAG, "- switchGamingRecord() sampleRate:" + gamingSampleRate + ", channel:" + gamingChannelCount + ", audioSource:" + audioSource);
            if (audioRecord.getAudioSource() == audioSource
                    && audioRecord.getSampleRate() == gamingSampleRate
                    && audioRecord.getChannelCount() == gamingChannelCount) {
                FinLog.i(TAG, "audioSource already is :: " + audioSource);
            } else {
                // 先停止原来的观察者
                if (audioRecordCallbackObserver != null && recordCallBackManger != null) {
                    recordCallBackManger.unregisterObserves(audioRecordCallbackObserver);
                }
                AudioRecord newAudioRecord = null;
                try {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    // The buffer size comes from getBufferSizeInBytes, which checks the minimum
                    // size against the stored sampleRate and channelConfig, not the gaming rate.
                    int iBufSize = getBufferSizeInBytes(gamingSampleRate / 100 * audioFormat);
                    newAudioRecord = new AudioRecord(audioSource, gamingSampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, iBufSize);
                    readSizeInBytes = newAudioRecord.getSampleRate() * newAudioRecord.getChannelCount() * newAudioRecord.getAudioFormat() / 100;
                    audioEffects.release();
                    audioEffects.setNS(enableEffect);
                    audioEffects.setAEC(true);
                    audioEffects.enable(newAudioRecord.getAudioSessionId());
                    newAudioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "switchGamingRecord", e);
                    if (newAudioRecord != null) {
                        newAudioRecord.release();
                    }
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    audioRecordCallbackObserver = new AudioRecordCallbackObserver(newAudioRecord.getAudioSessionId(), recordCallBackManger, this, audioManager);
                }
                FinLog.i(TAG, "audio source: " + audioSource + ", recording state: " + newAudioRecord.getRecordingState());
                audioRecord = newAudioRecord;
            }
        }
        ReportUtil.libRes(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|hashCode", "audiorecord", "switchGamingRecord", RongRTCUtils.getObjectHashCode(audioRecord));
    }

    /**
     * Logs the active playback configurations and the effect descriptors of each active recording
     * configuration, for diagnosis only.
     */
    private void checkRecoder() {
        Log.d(TAG, "checkRecoder: " + audioManager.getActivePlaybackConfigurations());
        for (AudioRecordingConfiguration conf : audioManager.getActiveRecordingConfigurations()) {
            for (AudioEffect.Descriptor descriptor : conf.getEffects()) {
                Log.d(TAG, "checkRecoder: " + descriptor);
            }
        }
    }

    @Override
    public void start() {
        checkThread();
        synchronized (audioLock) {
            if (rtcProbeEnable) {
                isRecording = true;
                FinLog.w(TAG, "[start] ==> rtcProbeEnable: " + rtcProbeEnable);
                return;
            }
            if (!RTCEngineImpl.getInstance().isMicrophoneEnabled()) {
                isRecording = true;
                return;
            }
            if (null != audioRecord) {
                // 开始数据采集
                ReportUtil.libStatus(ReportUtil.TAG.SETMICROPHONEDISABLE, "disable", false);
                // On API 24 and later, the count of active recordings is sampled before our own
                // start.
                int configurationSize = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    List<AudioRecordingConfiguration> configurationList = audioManager.getActiveRecordingConfigurations();
                    configurationSize = configurationList.size();
                }
                audioRecord.startRecording();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24+, a recorder that fails to enter the recording state is dropped
                    // only if other recordings were active beforehand. With none, isRecording is
                    // still set true. Below API 24, any failure to record drops it. Either drop
                    // releases the recorder, nulls it and sends AUDIO_RECORD_START_FAILED to the
                    // engine.
                    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING && configurationSize != 0) {
                        audioRecord.release();
                        audioRecord = null;
                        RTCEngineImpl.getInstance().engineLocalAudioEventNotify(RCRTCAudioEventCode.AUDIO_RECORD_START_FAILED);
                        return;
                    }
                } else if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.release();
                    audioRecord = null;
                    RTCEngineImpl.getInstance().engineLocalAudioEventNotify(RCRTCAudioEventCode.AUDIO_RECORD_START_FAILED);
                    return;
                }
                isRecording = true;
            }
            // The voice beautifier starts at the stored sample rate, 16 bits and the stored
            // channel count. It starts even when no recorder exists, such as when the microphone
            // is off.
            if (null != audioBeautifierPlugin) {
                audioBeautifierPlugin.start(sampleRate, 16, channelCount);
            }
        }
    }

    @Override
    public void stop() {
        checkThread();
        synchronized (audioLock) {
            isRecording = false;
            if (null != audioRecord) {
                ReportUtil.libStatus(ReportUtil.TAG.SETMICROPHONEDISABLE, "disable", true);
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    RLog.e(TAG, "Audio record exception. e:" + e);
                    ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "stopAudioRecord", e);
                }
            }
            if (null != audioBeautifierPlugin) {
                audioBeautifierPlugin.stop();
            }
        }
    }

    @Override
    public void release() {
        // Fully tears down: unregisters the observer, releases and nulls the recorder, clears
        // initialized and drops the TimeCorrector. init must run again before the next start.
        checkThread();
        Log.d(TAG, "release");
        synchronized (audioLock) {
            isRecording = false;
            if (recordCallBackManger != null) {
                recordCallBackManger.unregisterObserves(audioRecordCallbackObserver);
            }
            if (null != audioRecord) {
                audioRecord.release();
                audioRecord = null;
            }
            initialized = false;
            // Under the lock, so read() never sees it nulled between its check and its use.
            if (null != timeCorrector) {
                timeCorrector.clear();
                timeCorrector = null;
            }
        }
        // Effects are released outside the lock. After this, setEarphoneState would fail on the
        // null audioEffects if a recorder were present, but release has just nulled it.
        if (null != audioEffects) {
            audioEffects.release();
            audioEffects = null;
        }
    }

    @Override
    public boolean isRecording() {
        synchronized (audioLock) {
            if (!isRecording) {
                return false;
            }
            if (audioRecord != null) {
                return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING
                        || rtcProbeEnable;
            }
        }
        return initialized;
    }

    @Override
    public boolean isInitialized() {
        synchronized (audioLock) {
            if (audioRecord != null) {
                return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
            }
        }
        return initialized;
    }

    @Override
    public int getReadSizeInBytes() {
        return readSizeInBytes;
    }

    public void setOnAudioBufferAvailableListener(OnAudioBufferAvailableListener listener) {
        synchronized (audioLock) {
            this.onAudioBufferAvailableListener = listener;
        }
    }

    /**
     * The current recorder's effects are rebuilt on its session. AEC stays on, and NS is on only
     * when no earphone is used. The stored flag also applies to later init and switch calls.
     */
    public void setEarphoneState(boolean isEarphone) {
        checkThread();
        synchronized (audioLock) {
            enableEffect = !isEarphone;
            Log.d(TAG, "enableEffect: " + enableEffect);
            if (audioRecord != null) {
                audioEffects.release();
                audioEffects.setAEC(true);
                audioEffects.setNS(enableEffect);
                audioEffects.enable(audioRecord.getAudioSessionId());
            }
        }
    }

    @Override
    public boolean isReset() {
        synchronized (audioLock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (isRecording) {
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (audioRecord == null) {
                    return false;
                }
                if (isRecording && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns twice the platform minimum buffer or defaultSize, whichever is larger. For example,
     * a minimum of 3840 and a default of 960 gives 7680. If the minimum-size query returns ERROR
     * or ERROR_BAD_VALUE, it returns -1 after reporting.
     */
    private int getBufferSizeInBytes(int defaultSize) {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // Check for reporting invalid parameters.
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            ReportUtil.libError(ReportUtil.TAG.AUDIOINPUTSTATUS, "type|status|desc", "audiorecord", "initRecording", "minBufferSize != SUCCESS");
            return -1;
        }
        return Math.max(minBufferSize * 2, defaultSize);
    }

    /**
     * Delegates to the observer's isSilenced. It is false when no observer exists, which happens
     * below API 24 or when init built no recorder. It reads the field without the lock.
     */
    public boolean isAudioRecorderPreempted() {
        if (audioRecordCallbackObserver != null)
            return audioRecordCallbackObserver.isSilenced();
        else
            return false;
    }

    /**
     * Probe mode makes read return random frames and makes start mark recording without starting
     * the recorder. It takes effect on the next read or start call.
     */
    public void enableRTCProbe(boolean enable) {
        rtcProbeEnable = enable;
    }

    /**
     * Throws IllegalStateException for any caller that is neither the engine thread nor a thread
     * whose name contains "worker". It is skipped entirely when checkThread is false.
     */
    private void checkThread() {
        if (checkThread) {
            // 检测线程
            if (Thread.currentThread() != RTCEngineImpl.getInstance().getEngineThread()
                    && !Thread.currentThread().getName().contains("worker")) {
                throw new IllegalStateException("Wrong thread");
            }
        }
    }

    public void enableCheckoutThread(boolean enable) {
        checkThread = enable;
    }

    /**
     * Only CHANNEL_IN_STEREO maps to 2. Every other value, including unknown configs, counts as
     * mono.
     */
    private int channelConfigToCount(int channelConfig) {
        switch (channelConfig) {
            case AudioFormat.CHANNEL_IN_STEREO:
                return 2;
            case AudioFormat.CHANNEL_IN_MONO:
            default:
                return 1;
        }
    }
}
