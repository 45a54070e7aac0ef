// Plain stand-in for the WebRTC media engine, which is not rebuilt. It keeps the state that the
// SDK's classes read (microphone, record audio source, audio scenario, engine thread, network
// state, default audio stream) with engine defaults, and does the engine's own joins: init (once
// until unInit) keeps the context, registers the network monitor, hands the QUIC plugin to the
// media signalling and hands it the IM connection's changes; unInit undoes them. Calls that need
// WebRTC or the servers (rooms, streams, live, echo and probe tests, EGL, effects) answer plainly:
// a failure through the callback, or null.
package cn.rongcloud.rtc.engine;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.opengl.EGLContext;
import android.os.HandlerThread;
import android.util.Log;

import cn.rongcloud.rtc.api.IAudioEffectManager;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCOtherRoom;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.RCRTCRoomConfig;
import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.probe.IRCRTCProbeTestListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCFileVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCScreenShareOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCAudioEventCode;
import cn.rongcloud.rtc.base.RCRTCJoinedRoomInfo;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.center.stream.RCMicOutputStreamImpl;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.monitor.NetworkConnectChangedReceiver;
import cn.rongcloud.rtc.plugin.PluginUtils;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.utils.NetState;

import io.rong.imlib.IMLibRTCClient;

import java.util.LinkedHashMap;

/**
 * Runs with no media engine behind it: getRoom is always null, so isInRoom is always false, and
 * isGamingScenario and getAudioScenarioSample give fixed values (false and 16000) instead of
 * values taken from a configured audio scenario.
 */
public class RTCEngineImpl extends RCRTCEngine {
    private static final String TAG = "RTCEngineImpl";
    private static final String DEFAULT_AUDIO_TAG = "default";
    private static final RTCEngineImpl INSTANCE = new RTCEngineImpl();

    private Context context;
    private NetworkConnectChangedReceiver netReceiver;
    private HandlerThread engineThread;
    private NetState netState = NetState.NONE;
    private IRCRTCEngineEventListener eventListener;
    private IRCRTCStatusReportListener statusReportListener;
    private IRCRTCProbeTestListener probeTestListener;
    private RCMicOutputStreamImpl defaultAudioStream;
    private String udpObfuscationKey;
    private boolean defaultSpeakerphone = true;
    private volatile boolean microphoneEnabled = true;
    private int remotePlaybackVolume = 100;
    /** Audio sources asked for by the SDK's parts; the latest one is recorded from. */
    private final LinkedHashMap<EAudioSource, Integer> audioSources = new LinkedHashMap<>();

    /** The SDK's parts that may ask the engine to record from another audio source. */
    public enum EAudioSource {
        HUAWEIEAR
    }

    public static RTCEngineImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized RTCErrorCode init(Context context, RCRTCConfig rtcConfig) {
        if (netReceiver != null) {
            return RTCErrorCode.RongRTCCodeOk;
        }
        this.context = context.getApplicationContext();
        netReceiver = new NetworkConnectChangedReceiver();
        this.context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        SignalManager.getInstance().getMediaSignalWrapper().setAbstractQuic(PluginUtils.loadQUICPlugin());
        IMLibRTCClient.getInstance().setConnectionStatusListener(
                status -> SignalManager.getInstance().getMediaSignalWrapper().onIMConnectChanged(status));
        return RTCErrorCode.RongRTCCodeOk;
    }

    @Override
    public synchronized void unInit() {
        if (netReceiver != null) {
            context.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        IMLibRTCClient.getInstance().setConnectionStatusListener(null);
        SignalManager.getInstance().getMediaSignalWrapper().setAbstractQuic(null);
        context = null;
    }

    /** The context init was given, or null before init and after unInit. */
    public synchronized Context getContext() {
        return context;
    }

    public String getAppKey() {
        return IMLibRTCClient.getInstance().getAppKey();
    }

    public String getToken() {
        return IMLibRTCClient.getInstance().getToken();
    }

    public synchronized void onNetStateChanged(NetState state) {
        Log.i(TAG, "onNetStateChanged: " + state);
        netState = state;
    }

    public synchronized NetState getNetState() {
        return netState;
    }

    /** Set from the obfuscation key that the media server hands out. */
    public synchronized void setUdpObfuscationKey(String key) {
        udpObfuscationKey = key;
    }

    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    /** The engine's microphone switch (on by default): off, the recorder hands out silence. */
    public void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled;
    }

    public boolean isGamingScenario() {
        return false;
    }

    public int getAudioScenarioSample() {
        return 16000;
    }

    public synchronized int getRecordAudioSource() {
        Integer source = null;
        for (Integer value : audioSources.values()) {
            source = value;
        }
        return source == null ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : source;
    }

    public synchronized void addAudioSource(EAudioSource source, int audioSource) {
        audioSources.remove(source);
        audioSources.put(source, audioSource);
    }

    public synchronized void removeAudioSource(EAudioSource source) {
        audioSources.remove(source);
    }

    public synchronized HandlerThread getEngineThread() {
        if (engineThread == null) {
            engineThread = new HandlerThread("RTCEngineThread");
            engineThread.start();
        }
        return engineThread;
    }

    public synchronized void engineLocalAudioEventNotify(RCRTCAudioEventCode code) {
        Log.w(TAG, "engineLocalAudioEventNotify: " + code);
    }

    public boolean isInRoom() {
        return getRoom() != null;
    }

    /** The engine's default audio route, which the audio route manager goes back to. */
    public synchronized boolean isDefaultAudioRouteToSpeakerphone() {
        return defaultSpeakerphone;
    }

    @Override
    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void joinRoom(String roomId, RCRTCRoomConfig roomConfig, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void joinRoom(String roomId, RCRTCRoomType roomType, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void leaveRoom(IRCRTCResultCallback callback) {
        callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
    }

    @Override
    public void pauseAudioModule() {
        Log.i(TAG, "pauseAudioModule: no audio module");
    }

    @Override
    public void resumeAudioModule() {
        Log.i(TAG, "resumeAudioModule: no audio module");
    }

    @Override
    public synchronized void registerEventListener(IRCRTCEngineEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public synchronized void unregisterEventListener() {
        eventListener = null;
    }

    @Override
    public void subscribeLiveStream(String yUrl, RCRTCAVStreamType streamType, RCRTCLiveCallback liveCallback) {
        // This only logs and never calls liveCallback, so a caller waiting on it gets neither a
        // success nor a failure, whereas the engine reports the outcome of a live subscription
        // through that callback.
        Log.w(TAG, "subscribeLiveStream: no media engine");
    }

    @Override
    public void unsubscribeLiveStream(String yUrl, IRCRTCResultCallback callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void startEchoTest(int delay) {
        // This only logs, and delay is ignored, so no recorded audio is played back to the caller
        // as it would be in the engine's echo test.
        Log.w(TAG, "startEchoTest: no media engine");
    }

    @Override
    public void stopEchoTest() {
        Log.w(TAG, "stopEchoTest: no media engine");
    }

    @Override
    public void startRTCProbeTest(IRCRTCResultCallback callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void stopRTCProbeTest(IRCRTCResultCallback callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public synchronized void setRTCProbeTestListener(IRCRTCProbeTestListener listener) {
        probeTestListener = listener;
    }

    @Override
    public synchronized void registerStatusReportListener(IRCRTCStatusReportListener statusReportListener) {
        this.statusReportListener = statusReportListener;
    }

    @Override
    public synchronized void unregisterStatusReportListener() {
        statusReportListener = null;
    }

    @Override
    public void setMediaServerUrl(String url) {
        SignalManager.getInstance().getMediaSignalWrapper().setMediaServerUrl(url);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        // enable is ignored here and the audio route stays as it was, whereas the engine switches
        // the output to or away from the speakerphone.
        Log.w(TAG, "enableSpeaker: no audio module");
    }

    @Override
    public EGLContext getEglContext() {
        return null;
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return null;
    }

    @Override
    public synchronized void setDefaultAudioRouteToSpeakerphone(boolean speakerphoneOn) {
        defaultSpeakerphone = speakerphoneOn;
    }

    @Override
    public RCRTCRoom getRoom() {
        return null;
    }

    @Override
    public void joinOtherRoom(String roomId, IRCRTCResultDataCallback<RCRTCOtherRoom> callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public void leaveOtherRoom(String roomId, boolean release, IRCRTCResultCallback callback) {
        callback.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
    }

    @Override
    public void queryJoinedRoom(IRCRTCResultDataCallback<RCRTCJoinedRoomInfo[]> callback) {
        callback.onFailed(RTCErrorCode.UnknownError);
    }

    @Override
    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return null;
    }

    @Override
    public RCRTCScreenShareOutputStream getScreenShareVideoStream() {
        return null;
    }

    @Override
    public RCRTCFileVideoOutputStream createFileVideoOutputStream(String filePath, boolean startImmediately,
            boolean isMixingMyVoice, String fileTag, RCRTCVideoStreamConfig streamConfig) {
        return null;
    }

    @Override
    public RCRTCVideoOutputStream createVideoStream(String tag, RCRTCVideoStreamConfig streamConfig) {
        return null;
    }

    @Override
    public synchronized RCRTCMicOutputStream getDefaultAudioStream() {
        if (defaultAudioStream == null) {
            defaultAudioStream = new RCMicOutputStreamImpl(IMLibRTCClient.getInstance().getCurrentUserId(), DEFAULT_AUDIO_TAG);
        }
        return defaultAudioStream;
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        // This always gives null, so callers that use the result without checking it fail here,
        // where the engine hands back its audio effect manager.
        return null;
    }

    @Override
    public synchronized void adjustRemotePlaybackVolume(int volume) {
        remotePlaybackVolume = volume;
    }

    @Override
    public synchronized int getRemotePlaybackVolume() {
        return remotePlaybackVolume;
    }
}
