package cn.rongcloud.rtc.plugin.player;

/**
 * A player plugin loaded by class name through its public no-arg constructor.
 */
public interface IPlayerBase {
}
