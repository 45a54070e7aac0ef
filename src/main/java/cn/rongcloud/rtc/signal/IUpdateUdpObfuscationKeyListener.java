package cn.rongcloud.rtc.signal;

/**
 * Told the UDP obfuscation key a media server answers.
 */
public interface IUpdateUdpObfuscationKeyListener {
    void onUpdate(String key);
}
