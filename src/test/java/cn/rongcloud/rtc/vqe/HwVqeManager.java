package cn.rongcloud.rtc.vqe;

import cn.rongcloud.rtc.plugin.HwVqePlugin;

/** Test plugin under the name PluginUtils looks up (the VQE plugin is a separate artifact). */
public class HwVqeManager implements HwVqePlugin {
}
