/*
 * Attaches the platform NoiseSuppressor and AcousticEchoCanceler to an audio session id. The flags
 * set beforehand decide which effects enable creates. Each created effect is switched on and held
 * in a field so that release can free it.
 */
package cn.rongcloud.rtc.core.voiceengine;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import cn.rongcloud.rtc.utils.FinLog;

/**
 * The platform's noise suppressor and echo canceler on one recording session. setNS and setAEC
 * choose what the next enable turns on; release drops both.
 */
public class RongRtcAudioEffects {
    private static final String TAG = "RongRtcAudioEffects";

    private boolean shouldEnableNs;
    private boolean shouldEnableAec;
    private NoiseSuppressor ns;
    private AcousticEchoCanceler aec;

    private RongRtcAudioEffects() {}

    public static RongRtcAudioEffects create() {
        return new RongRtcAudioEffects();
    }

    public void setNS(boolean enable) {
        shouldEnableNs = enable;
    }

    public void setAEC(boolean enable) {
        shouldEnableAec = enable;
    }

    public void enable(int sessionId) {
        // isAvailable screens out devices without the effect. create can still return null, which
        // leaves the field null and skips setEnabled.
        if (shouldEnableNs && NoiseSuppressor.isAvailable()) {
            ns = NoiseSuppressor.create(sessionId);
            if (ns != null) {
                ns.setEnabled(true);
            }
        }
        if (shouldEnableAec && AcousticEchoCanceler.isAvailable()) {
            aec = AcousticEchoCanceler.create(sessionId);
            if (aec != null) {
                aec.setEnabled(true);
            }
        }
        // The log shows whether each effect object exists, not whether setEnabled took effect.
        FinLog.d(TAG, "enable session " + sessionId + ": NS " + (ns != null) + ", AEC " + (aec != null));
    }

    /**
     * Each field is nulled after release, so a second call finds nothing and does nothing.
     */
    public void release() {
        if (ns != null) {
            ns.release();
            ns = null;
        }
        if (aec != null) {
            aec.release();
            aec = null;
        }
    }
}
