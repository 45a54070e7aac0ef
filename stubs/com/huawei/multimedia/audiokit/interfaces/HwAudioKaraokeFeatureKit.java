// Plain stand-in for the Huawei audio kit's karaoke feature: it keeps the karaoke switch and the
// vocal volume where a phone's audio service keeps them, in the platform's audio parameters.
package com.huawei.multimedia.audiokit.interfaces;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public class HwAudioKaraokeFeatureKit {
    static final String KEY_ENABLED = "karaoke_enable";
    static final String KEY_VOCAL_VOLUME_BASE = "karaoke_vocal_volume_base";
    private static final int ERROR_DEVICE_NOT_SUPPORTED = 1803;

    private final AudioManager audioManager;

    HwAudioKaraokeFeatureKit(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isKaraokeFeatureSupport() {
        return true;
    }

    /**
     * Turning karaoke on needs a wired or USB headset among the outputs.
     */
    public int enableKaraokeFeature(boolean enable) {
        if (enable && !hasKaraokeOutput()) {
            return ERROR_DEVICE_NOT_SUPPORTED;
        }
        audioManager.setParameters(KEY_ENABLED + "=" + enable + ";");
        return 0;
    }

    public void setParameter(ParameName name, int value) {
        audioManager.setParameters(KEY_VOCAL_VOLUME_BASE + "=" + value + ";");
    }

    public void destroy() {
        audioManager.setParameters(KEY_ENABLED + "=false;");
    }

    private boolean hasKaraokeOutput() {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (HwAudioKit.isKaraokeDevice(device.getType())) {
                return true;
            }
        }
        return false;
    }

    public enum ParameName {
        CMD_SET_VOCAL_VOLUME_BASE
    }
}
