package cn.rongcloud.rtc.earmonitor;

import android.content.Context;

/**
 * In-ear monitoring: plays the user's own voice back to the headset while it is enabled.
 */
public interface EarMonitor {
  boolean isEnabled();

  void init(Context context);

  /** Returns 0 on success, -1 when monitoring cannot be turned on. */
  int enable();

  void disable();

  boolean isSupported();

  void destroy();

  /** Volume of the monitored voice, 0..100. */
  void adjustVolume(int volume);

  /** Turns monitoring off and keeps what a later enable needs. */
  void reclaim();
}
