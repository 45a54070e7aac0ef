// Stand-in for the WebRTC renderer's EglBase (the native media engine is not rebuilt): only the
// types that the engine's API names.
package cn.rongcloud.rtc.core;

public interface EglBase {

    interface Context {
    }
}
