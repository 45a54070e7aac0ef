package cn.rongcloud.rtc.core.audio;

/**
 * Listener a recorder keeps for the audio it captures. The recorder only holds it; it calls no
 * method of it.
 */
public interface OnAudioBufferAvailableListener {
}
