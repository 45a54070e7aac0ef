package cn.rongcloud.rtc.plugin.player;

/**
 * The media player plugin, a separate artifact that PluginUtils loads through its public no-arg
 * constructor.
 */
public interface IPlayer {
}
