package cn.rongcloud.rtc.plugin;

/**
 * The Huawei voice quality enhancement plugin, a separate artifact that PluginUtils loads through
 * its public no-arg constructor.
 */
public interface HwVqePlugin {
}
