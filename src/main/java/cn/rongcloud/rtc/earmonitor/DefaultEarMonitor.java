/*
 * Provides ear monitoring by switching the AudioDeviceManager echo on and off and passing volume
 * changes to it. It needs no init, destroy or reclaim work, always reports itself supported, and
 * enable always returns 0.
 */
package cn.rongcloud.rtc.earmonitor;

import android.content.Context;

import cn.rongcloud.rtc.module.AudioDeviceManager;

public class DefaultEarMonitor implements EarMonitor {
  private AudioDeviceManager audioDeviceManager;

  public DefaultEarMonitor(AudioDeviceManager audioDeviceManager) {
    this.audioDeviceManager = audioDeviceManager;
  }

  @Override
  public boolean isEnabled() {
    // Returns false whether or not enable has been called.
    return false;
  }

  @Override
  public void init(Context context) {}

  @Override
  public int enable() {
    audioDeviceManager.setEcho(true);
    return 0;
  }

  @Override
  public void disable() {
    audioDeviceManager.setEcho(false);
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public void destroy() {}

  @Override
  public void adjustVolume(int volume) {
    audioDeviceManager.adjustVolume(volume);
  }

  @Override
  public void reclaim() {}

  @Override
  public String toString() {
    return "DefaultEarMonitor";
  }
}
