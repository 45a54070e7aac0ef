/*
 * play opens a 48 kHz, mono, 16-bit AudioTrack on the music stream and starts a named thread that
 * writes zeros while the volatile playing flag holds. stop clears the flag, joins the thread, then
 * stops and releases the track. Both methods are synchronized and return early when the state
 * already matches.
 */
package cn.rongcloud.rtc.earmonitor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import cn.rongcloud.rtc.utils.AudioUtil;
import cn.rongcloud.rtc.utils.FinLog;

/**
 * Keeps a stream of silence playing, so the media output stays open while monitoring is on.
 */
public class SilentPlayer {
  private static final String TAG = "SilentPlayer";
  private static final int SAMPLE_RATE = 48000;

  private AudioTrack audioTrack;
  private Thread thread;
  private volatile boolean playing;

  public synchronized void play() {
    if (playing) {
      return;
    }
    final AudioTrack track =
        AudioUtil.createAudioTrack(SAMPLE_RATE, 1, AudioFormat.ENCODING_PCM_16BIT, AudioManager.STREAM_MUSIC);
    if (track == null) {
      FinLog.e(TAG, "play: no AudioTrack");
      return;
    }
    audioTrack = track;
    playing = true;
    thread =
        new Thread(
            new Runnable() {
              @Override
              public void run() {
                // 10 ms of 16-bit mono silence a write; a blocking write paces the loop.
                byte[] silence = new byte[SAMPLE_RATE / 100 * 2];
                // New arrays start zeroed, so the 960-byte buffer (480 samples × 2 bytes) is
                // silence. The loop also ends when write returns a negative code.
                while (playing && track.write(silence, 0, silence.length) >= 0) {}
              }
            },
            TAG);
    thread.start();
  }

  public synchronized void stop() {
    if (!playing) {
      return;
    }
    playing = false;
    try {
      // The join comes before stop/release, so the writer thread no longer touches the track when
      // it is freed.
      thread.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    audioTrack.stop();
    audioTrack.release();
    audioTrack = null;
    thread = null;
  }
}
