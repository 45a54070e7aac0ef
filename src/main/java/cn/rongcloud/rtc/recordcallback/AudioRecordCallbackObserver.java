package cn.rongcloud.rtc.recordcallback;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;

import java.util.List;

/**
 * Watches the platform's recording configurations for one recorder session, to tell whether
 * another app has taken the microphone from it.
 */
public class AudioRecordCallbackObserver {
    private final int sessionId;
    private final IConditions conditions;
    private volatile boolean clientSilenced;

    public AudioRecordCallbackObserver(int sessionId, RecordCallBackManger recordCallBackManger, IConditions conditions, AudioManager audioManager) {
        this.sessionId = sessionId;
        this.conditions = conditions;
        // The callback only reports changes, so the current configurations give the start state.
        if (audioManager != null) {
            onRecordingConfigChanged(audioManager.getActiveRecordingConfigurations());
        }
        if (recordCallBackManger != null) {
            recordCallBackManger.registerObserver(this);
        }
    }

    void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        boolean silenced = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (AudioRecordingConfiguration config : configs) {
                if (config.getClientAudioSessionId() == sessionId) {
                    silenced = config.isClientSilenced();
                    break;
                }
            }
        }
        clientSilenced = silenced;
    }

    /**
     * From Q the platform says whether this session is silenced; before Q a recorder that should
     * record and does not counts as silenced, which IConditions.isReset already tells.
     */
    public boolean isSilenced() {
        if (!conditions.isReset()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || clientSilenced;
    }

    /**
     * What the recorder tells the observer about its own state.
     */
    public interface IConditions {
        /**
         * From Q: the recorder is recording. Before Q: it should record, yet its AudioRecord is not
         * recording.
         */
        boolean isReset();
    }
}
