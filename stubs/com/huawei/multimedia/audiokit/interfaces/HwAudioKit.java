// Plain stand-in for the Huawei audio kit (outside code no registry serves), as on a phone that
// has the kit: initialize reports 0 and creating the karaoke feature reports 1000, each on a
// thread of its own; karaoke works on wired and USB headsets, not on the speaker.
package com.huawei.multimedia.audiokit.interfaces;

import android.content.Context;
import android.media.AudioDeviceInfo;

public class HwAudioKit {
    static final int AUDIO_KIT_SUCCESS = 0;
    static final int KARAOKE_SUCCESS = 1000;

    private final Context context;
    private final IAudioKitCallback callback;

    public HwAudioKit(Context context, IAudioKitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void initialize() {
        report(AUDIO_KIT_SUCCESS);
    }

    public Object createFeature(FeatureType type) {
        HwAudioKaraokeFeatureKit feature = new HwAudioKaraokeFeatureKit(context);
        report(KARAOKE_SUCCESS);
        return feature;
    }

    public EnhancedDeviceInfo getEnhancedDeviceInfo(int deviceType) throws UnsupportedVersionException {
        return new EnhancedDeviceInfo(isKaraokeDevice(deviceType));
    }

    public void destroy() {
        // The stand-in holds no connection to a kit service, so there is nothing to let go.
    }

    static boolean isKaraokeDevice(int deviceType) {
        return deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET || deviceType == AudioDeviceInfo.TYPE_USB_HEADSET;
    }

    private void report(final int retCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(retCode);
            }
        }, "HwAudioKit").start();
    }

    public enum FeatureType {
        HWAUDIO_FEATURE_KARAOKE
    }
}
