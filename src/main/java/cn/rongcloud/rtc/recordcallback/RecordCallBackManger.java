/*
 * The two synchronized methods keep the empty-check and the list change together, so two threads
 * can't both register, or both unregister, the platform callback.
 */
package cn.rongcloud.rtc.recordcallback;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one AudioManager.AudioRecordingCallback, registered while any observer is, and hands
 * every change of the recording configurations on to the observers.
 */
public class RecordCallBackManger {
    private final AudioManager audioManager;
    /**
     * Copy-on-write, so the callback can walk the list while another thread registers or
     * unregisters, without a ConcurrentModificationException.
     */
    private final List<AudioRecordCallbackObserver> observers = new CopyOnWriteArrayList<>();
    private final AudioManager.AudioRecordingCallback callback = new AudioManager.AudioRecordingCallback() {
        @Override
        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
            for (AudioRecordCallbackObserver observer : observers) {
                observer.onRecordingConfigChanged(configs);
            }
        }
    };

    public RecordCallBackManger(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public synchronized void registerObserver(AudioRecordCallbackObserver observer) {
        // Checked before the add, so only the step from zero to one observer registers; adding the
        // same observer twice keeps two entries.
        if (observers.isEmpty()) {
            audioManager.registerAudioRecordingCallback(callback, null);
        }
        observers.add(observer);
    }

    public synchronized void unregisterObserves(AudioRecordCallbackObserver observer) {
        // remove is false for an observer not held, so a stray or repeated unregister never drops
        // the callback the others rely on.
        if (observers.remove(observer) && observers.isEmpty()) {
            audioManager.unregisterAudioRecordingCallback(callback);
        }
    }
}
