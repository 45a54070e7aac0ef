package cn.rongcloud.rtc.plugin;

/**
 * A face beautifier plugin, a separate artifact that PluginUtils loads by its static create().
 */
public interface FaceBeautifierPlugin {
}
