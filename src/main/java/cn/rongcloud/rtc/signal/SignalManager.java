package cn.rongcloud.rtc.signal;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.engine.RTCEngineImpl;

/**
 * Holds the one MediaSignalWrapper; the engine reaches the media servers through it.
 */
public class SignalManager {

    private static final SignalManager INSTANCE = new SignalManager();

    private final MediaSignalWrapper mMediaSignalWrapper = new MediaSignalWrapper(new IMSignalWrapper(),
            new IUpdateUdpObfuscationKeyListener() {
                @Override
                public void onUpdate(String key) {
                    // The key is only forwarded; nothing here keeps it.
                    RTCEngineImpl.getInstance().setUdpObfuscationKey(key);
                }
            });

    public static SignalManager getInstance() {
        return INSTANCE;
    }

    public MediaSignalWrapper getMediaSignalWrapper() {
        return mMediaSignalWrapper;
    }

    /**
     * Pure delegation to the wrapper.
     */
    public void preheatQUICProtocol(String server, IRCRTCResultCallback callback) {
        mMediaSignalWrapper.preheatQUICProtocol(server, callback);
    }
}
