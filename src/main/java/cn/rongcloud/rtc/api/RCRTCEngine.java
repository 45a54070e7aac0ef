package cn.rongcloud.rtc.api;

import android.content.Context;
import android.opengl.EGLContext;

import cn.rongcloud.rtc.api.callback.IRCRTCEngineEventListener;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.probe.IRCRTCProbeTestListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCFileVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCScreenShareOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCJoinedRoomInfo;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.engine.RTCEngineImpl;

/** RTC 实例 */
public abstract class RCRTCEngine {

  /**
   * RCRTC实现类的实例化对象
   *
   * @return RCRTCEngine 对象
   */
  public static RCRTCEngine getInstance() {
    // Callers only ever see the abstract type. Every method declared below runs on the object that
    // RTCEngineImpl.getInstance returns, so this class holds no state of its own.
    return RTCEngineImpl.getInstance();
  }

  /**
   * 获取 SDK 版本号
   *
   * @return 版本号
   */
  public static String getVersion() {
    // Always returns the fixed literal "0.0.0", whatever the engine's state. It needs no init call
    // and does not reach the implementation, so it is safe to call before init and after unInit.
    return "0.0.0";
  }

  /**
   * 引擎初始化
   *
   * @param context android.content.Context
   * @param rtcConfig 引擎配置参数
   * @return 错误码
   */
  public abstract RTCErrorCode init(Context context, RCRTCConfig rtcConfig);

  /**
   * 资源回收
   */
  public abstract void unInit();

  /**
   * 加入房间
   *
   * <p>不要在回调的线程中执行耗时操作。
   *
   * @param roomId 所需加入的房间id
   * @param callback 加入房间的回调
   */
  public abstract void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback);

  /**
   * 加入房间
   *
   * <p>不要在回调的线程中执行耗时操作。
   *
   * @param roomId 所需加入的房间id
   * @param roomConfig 加入房间的配置内容
   * @param resultDataCallback 加入房间的回调
   */
  public abstract void joinRoom(
      String roomId,
      RCRTCRoomConfig roomConfig,
      IRCRTCResultDataCallback<RCRTCRoom> resultDataCallback);

  /**
   * 加入房间
   *
   * <p>不要在回调的线程中执行耗时操作。
   *
   * @param roomId 所需加入的房间id
   * @param roomType 房间的类型
   * @param callback 加入房间的回调
   */
  @Deprecated
  public abstract void joinRoom(
      String roomId, RCRTCRoomType roomType, IRCRTCResultDataCallback<RCRTCRoom> callback);

  /**
   * 离开房间
   *
   * @param callback 离开房间的回调
   */
  public abstract void leaveRoom(IRCRTCResultCallback callback);

  /** 暂停音频模块 */
  public abstract void pauseAudioModule();

  /** 恢复音频模块 */
  public abstract void resumeAudioModule();

  /**
   * 注册事件回调参考
   *
   * <p>不要在回调的线程中执行耗时操作。
   *
   * @param eventListener 参考事件回调
   */
  public abstract void registerEventListener(IRCRTCEngineEventListener eventListener);

  /** 注销事件回调参考 */
  public abstract void unregisterEventListener();

  /**
   * 通过yUrl订阅直播流
   *
   * @param yUrl 直播流的yUrl
   * @param streamType 流类型
   * @param liveCallback 订阅直播接收的回调
   */
  @Deprecated
  public abstract void subscribeLiveStream(
      String yUrl, RCRTCAVStreamType streamType, RCRTCLiveCallback liveCallback);

  /**
   * 通过yUrl取消订阅直播流
   *
   * @param yUrl 直播流的yUrl
   * @param callback 操作回调
   */
  @Deprecated
  public abstract void unsubscribeLiveStream(String yUrl, IRCRTCResultCallback callback);

  /**
   * 开始回声测试
   *
   * @param delay 测试时长，单位秒
   */
  public abstract void startEchoTest(int delay);

  /** 停止回声测试 */
  public abstract void stopEchoTest();

  /**
   * 开始质量监测
   *
   * @param callback 测试启动成功或启动失败的回调
   */
  public abstract void startRTCProbeTest(IRCRTCResultCallback callback);

  /**
   * 停止质量监测
   *
   * @param callback 停止的回调
   */
  public abstract void stopRTCProbeTest(IRCRTCResultCallback callback);

  /**
   * 设置质量监测回调
   *
   * @param listener 质量监测报告回调
   */
  public abstract void setRTCProbeTestListener(IRCRTCProbeTestListener listener);

  /**
   * 注册状态报告的返回
   *
   * <p>不要在回调的线程中执行耗时操作。
   *
   * @param statusReportListener 返回的状态相关数据
   */
  public abstract void registerStatusReportListener(IRCRTCStatusReportListener statusReportListener);

  /** 注销状态报告的返回 */
  public abstract void unregisterStatusReportListener();

  /**
   * 设置媒体服务器地址
   *
   * @param url 服务器地址
   */
  public abstract void setMediaServerUrl(String url);

  /**
   * 切换外放和听筒模式。true 外放，false 听筒。
   *
   * @param enable 是否启用外放
   */
  public abstract void enableSpeaker(boolean enable);

  /**
   * 返回当前引擎的 EGLContext。
   *
   * @return EGLContext
   */
  public abstract EGLContext getEglContext();

  /**
   * 获取当前引擎的 EGL context。
   *
   * @return EglBase.Context
   */
  @Deprecated
  public abstract EglBase.Context getEglBaseContext();

  /**
   * 设置默认开启扬声器
   *
   * @param speakerphoneOn 是否开启扬声器
   */
  public abstract void setDefaultAudioRouteToSpeakerphone(boolean speakerphoneOn);

  /**
   * 获取最新加入的房间实例
   *
   * @return 房间信息
   */
  public abstract RCRTCRoom getRoom();

  /**
   * 加入另一个房间
   *
   * @param roomId 房间 ID
   * @param callback 结果回调
   */
  public abstract void joinOtherRoom(String roomId, IRCRTCResultDataCallback<RCRTCOtherRoom> callback);

  /**
   * 离开另一个房间
   *
   * @param roomId 房间 ID
   * @param release 是否彻底释放资源
   * @param callback 结果回调
   */
  public abstract void leaveOtherRoom(String roomId, boolean release, IRCRTCResultCallback callback);

  /**
   * 获取已经加入的房间列表
   *
   * @param callback 结果回调
   */
  public abstract void queryJoinedRoom(IRCRTCResultDataCallback<RCRTCJoinedRoomInfo[]> callback);

  /**
   * 获取默认的视频上行通道
   *
   * @return 默认的上行通道
   */
  public abstract RCRTCCameraOutputStream getDefaultVideoStream();

  /**
   * 获取屏幕分享的视频上行通道
   *
   * @return 屏幕分享上行通道
   */
  public abstract RCRTCScreenShareOutputStream getScreenShareVideoStream();


  /**
   * 创建一个文件分享流。
   *
   * @param filePath 文件的路径
   * @param startImmediately 是否立刻开始播放
   * @param isMixingMyVoice 视频文件是否要将麦克风录音混音
   * @param fileTag 文件标识
   * @param streamConfig 分享视频文件时的视频参数设置
   * @return 创建出的文件分享流
   */
  public abstract RCRTCFileVideoOutputStream createFileVideoOutputStream(String filePath, boolean startImmediately,
                                                                         boolean isMixingMyVoice, String fileTag,
                                                                         RCRTCVideoStreamConfig streamConfig);

  /**
   * 创建一个自定义的视频流
   *
   * @param tag 标识
   * @param streamConfig 视频参数
   * @return 创建好的视频上行流
   */
  public abstract RCRTCVideoOutputStream createVideoStream(String tag, RCRTCVideoStreamConfig streamConfig);

  /**
   * 默认音频通道
   *
   * @return 音频通道
   */
  public abstract RCRTCMicOutputStream getDefaultAudioStream();

  /**
   * 获取音效管理器
   *
   * @return 音效管理器
   */
  public abstract IAudioEffectManager getAudioEffectManager();

  /**
   * 设置远端播放音量
   *
   * @param volume 音量
   */
  public abstract void adjustRemotePlaybackVolume(int volume);

  /**
   * 获取远端播放音量
   *
   * @return 音量
   */
  public abstract int getRemotePlaybackVolume();

}
