// Stand-in for the Huawei audio kit's per-device capabilities.
package com.huawei.multimedia.audiokit.interfaces;

/**
 * What the kit can do on one output device type.
 */
public class EnhancedDeviceInfo {
    private final boolean karaokeSupported;

    EnhancedDeviceInfo(boolean karaokeSupported) {
        this.karaokeSupported = karaokeSupported;
    }

    public boolean isKaraokeSupported() {
        return karaokeSupported;
    }
}
