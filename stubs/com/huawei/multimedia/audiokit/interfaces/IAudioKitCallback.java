// Stand-in for the Huawei audio kit's result callback (outside code no registry serves).
package com.huawei.multimedia.audiokit.interfaces;

/**
 * Result of the kit's asynchronous steps: 0 when the kit is initialized, 1000 when the karaoke
 * feature is ready.
 */
public interface IAudioKitCallback {
    void onResult(int retCode);
}
