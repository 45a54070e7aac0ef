/*
 * Provides ear monitoring through the HwAudioKit karaoke feature. init starts the kit
 * asynchronously, and its callback creates the feature; enable fails with -1 until that has
 * happened. enable sets the audio mode, turns karaoke on, registers the microphone as an engine
 * audio source and starts a silent player. disable undoes those steps, and destroy also releases
 * the feature and the kit. The static isKaraokeSupport probes a device with a short-lived kit of
 * its own.
 */
package cn.rongcloud.rtc.earmonitor;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import cn.rongcloud.rtc.api.RCRTCAudioRouteManager;
import cn.rongcloud.rtc.engine.RTCEngineImpl;

import com.huawei.multimedia.audiokit.interfaces.EnhancedDeviceInfo;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKaraokeFeatureKit;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKit;
import com.huawei.multimedia.audiokit.interfaces.IAudioKitCallback;
import com.huawei.multimedia.audiokit.interfaces.UnsupportedVersionException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HuaweiEarMonitor implements EarMonitor {
  private static final String TAG = "HWEarMonitor";

  private HwAudioKit audioKit;
  private HwAudioKaraokeFeatureKit feature;
  private Context context;
  private SilentPlayer silentPlayer;
  /**
   * Set only once every enable step has succeeded, and cleared first in disable.
   */
  private boolean enabled = false;

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public synchronized void init(final Context context) {
    // A non-null kit means init has already run; destroy clears it, so init can run again
    // afterwards.
    if (audioKit != null) {
      Log.d(TAG, "Already initialized.");
      return;
    }
    this.context = context;
    silentPlayer = new SilentPlayer();
    audioKit =
        new HwAudioKit(
            context,
            new IAudioKitCallback() {
              @Override
              public void onResult(int retCode) {
                // Reads the field at callback time, so a callback arriving after destroy does
                // nothing.
                HwAudioKit kit = audioKit;
                if (kit == null) {
                  Log.e(TAG, "init: feature is null.");
                  return;
                }
                switch (retCode) {
                  case 0: // audio kit success
                    Log.d(TAG, "init: AUDIO_KIT_SUCCESS");
                    feature =
                        (HwAudioKaraokeFeatureKit)
                            kit.createFeature(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
                    break;
                  case 1000: // karaoke success
                    // Creates the feature here too, in case it was not created by an earlier
                    // success callback.
                    if (feature == null) {
                      feature =
                          (HwAudioKaraokeFeatureKit)
                              kit.createFeature(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
                    }
                    if (feature == null) { // Retry failed.
                      return;
                    }
                    // Sets the base vocal volume to 100 once the karaoke feature is ready.
                    feature.setParameter(
                        HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE, 100);
                    Log.d(TAG, "init: KARAOKE_SUCCESS");
                    break;
                  default:
                    Log.d(TAG, "init: FAILED " + retCode);
                    break;
                }
              }
            });
    audioKit.initialize();
  }

  @Override
  public int enable() {
    // Also returns -1 when already enabled, so a second call never adds the audio source twice;
    // after destroy the feature is null and this returns -1.
    if (feature == null || enabled) {
      Log.e(TAG, "enable: feature is null.");
      return -1;
    }

    if (!feature.isKaraokeFeatureSupport()) {
      Log.e(TAG, "enable: not support.");
      return -1;
    }

    AudioManager audioManager =
        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    audioManager.setMode(AudioManager.MODE_NORMAL);
    if (feature.enableKaraokeFeature(true) != 0) {
      Log.e(TAG, "enable: failed.");
      try {
        // Resets the audio route state after the mode change; the route manager may not be set up,
        // hence the catch.
        RCRTCAudioRouteManager.getInstance().resetAudioRouteState();
      } catch (Exception e) {
        Log.e(TAG, "enable: AudioRouteManager not init");
      }
      return -1;
    }

    // The microphone source is registered under the HUAWEIEAR key, which disable uses to remove
    // it.
    RTCEngineImpl.getInstance()
        .addAudioSource(RTCEngineImpl.EAudioSource.HUAWEIEAR, MediaRecorder.AudioSource.MIC);
    enabled = true;

    // Keep a silent stream playing while monitoring is enabled
    silentPlayer.play();
    return 0;
  }

  @Override
  public void disable() {
    // Does nothing unless enable completed, so repeated calls are harmless.
    if (enabled) {
      enabled = false;
      RTCEngineImpl.getInstance().removeAudioSource(RTCEngineImpl.EAudioSource.HUAWEIEAR);
      silentPlayer.stop();
      if (feature != null) {
        feature.enableKaraokeFeature(false);
        silentPlayer.stop();
      }
    }
  }

  @Override
  public boolean isSupported() {
    // False until the init callback has created the feature.
    return feature != null && feature.isKaraokeFeatureSupport();
  }

  @Override
  public synchronized void destroy() {
    // Disables first, while the feature still exists, so karaoke is turned off and the audio
    // source is removed before release.
    disable();
    if (feature != null) {
      feature.destroy();
      feature = null;
    }
    if (audioKit != null) {
      audioKit.destroy();
      audioKit = null;
    }
    silentPlayer = null;
  }

  @Override
  public void adjustVolume(int volume) {
    // Before the feature exists the volume is ignored, and init later sets the base to 100.
    if (feature != null) {
      feature.setParameter(
          HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE, volume);
    }
  }

  @Override
  public void reclaim() {
    // Only disables, keeping the kit and feature so enable can be called again without init.
    disable();
  }

  @Override
  public String toString() {
    return "HuaweiEarMonitor";
  }

  public static boolean isKaraokeSupport(Context context) {
    // Lets this synchronous method wait for the kit's asynchronous init result.
    CountDownLatch countDownLatch = new CountDownLatch(1);
    // Stays -1 if no callback arrives, so a timeout counts as unsupported.
    final AtomicInteger initResult = new AtomicInteger(-1);
    HwAudioKit kit =
        new HwAudioKit(
            context,
            new IAudioKitCallback() {
              @Override
              public void onResult(int retCode) {
                initResult.set(retCode);
                countDownLatch.countDown();
              }
            });
    kit.initialize();
    try {
      // Waits at most 100 ms, and the timeout result is ignored; a late callback leaves initResult
      // at -1 and the method returns false below.
      countDownLatch.await(100, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      e.printStackTrace();
      kit.destroy();
      return false;
    }
    // Only 0 means the kit initialised.
    if (initResult.get() != 0) {
      kit.destroy();
      return false;
    }
    try {
      // Null below API level 23; the return inside try still runs the finally, so the kit is
      // destroyed.
      int[] typeList = getCurrentAudioOutputDeviceTypes(context);
      if (typeList == null) {
        return false;
      }
      // Returns true as soon as any output device reports karaoke support.
      for (int type : typeList) {

        EnhancedDeviceInfo info = kit.getEnhancedDeviceInfo(type);
        if (info == null) {
          continue;
        }
        if (!info.isKaraokeSupported()) {
          continue;
        }
        return true;
      }
    } catch (UnsupportedVersionException e) {
      e.printStackTrace();
      return false;
    } finally {
      kit.destroy();
    }
    return false;
  }

  public static int[] getCurrentAudioOutputDeviceTypes(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // AudioManager.getDevices needs API level 23 (M); older versions, or no audio service, give
    // null.
    if (audioManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      AudioDeviceInfo[] deviceInfoArray =
          audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      int[] types = new int[deviceInfoArray.length];
      for (int i = 0; i < deviceInfoArray.length; i++) {
        types[i] = deviceInfoArray[i].getType();
      }
      return types;
    }
    return null;
  }
}
