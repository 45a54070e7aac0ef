/*
 * An empty public interface; it declares no methods, so implementing it costs nothing.
 */
package cn.rongcloud.rtc.api;

public interface IAudioEffectManager {
}
