package cn.rongcloud.rtc.api;

import android.content.Context;
import android.media.AudioManager;

import cn.rongcloud.rtc.engine.RTCEngineImpl;

/**
 * Audio route of the engine: where its sound goes.
 */
public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();

    private RCRTCAudioRouteManager() {}

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the route back to the engine's default, the speakerphone or the earpiece.
     *
     * @throws IllegalStateException while the engine has no context (before init, after unInit)
     */
    public void resetAudioRouteState() {
        Context context = RTCEngineImpl.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("RCRTCEngine is not initialized");
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(RTCEngineImpl.getInstance().isDefaultAudioRouteToSpeakerphone());
    }
}
