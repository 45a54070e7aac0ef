/*
 * Checks PluginUtils' reflective plugin loaders. Each loader returns an instance when its plugin
 * class is on the test class path and null or false when it is not, and logs the outcome under a
 * fixed tag. lastReport reads the newest message for that tag back from ShadowLog, so each
 * assertion checks the report from the load just made.
 */
package cn.rongcloud.rtc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.rongcloud.beauty.RCRTCBeautyEngineImpl;
import cn.rongcloud.quic.proxy.CronetProxy;
import cn.rongcloud.rtc.plugin.player.IPlayerBase;
import cn.rongcloud.rtc.vqe.HwVqeManager;
import cn.rongcloud.voicebeautifier.RCRTCVoiceBeautifierEngineImp;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The beauty, voice, VQE and QUIC plugins are on the test class path (src/test/java); the
 * FaceUnity beauty plugin and the player engine are not.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {

    /**
     * A minimal player with a public no-argument constructor, giving the by-name loader a present
     * class to create.
     */
    public static class Player implements IPlayerBase {
    }

    /**
     * Returns null when nothing has been logged under the tag yet.
     */
    private static String lastReport(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loadersFindPresentPluginsAndReport() {
        assertTrue(PluginUtils.loadFaceBeautyPlugin() instanceof RCRTCBeautyEngineImpl);
        assertEquals("result=success", lastReport("L-FACE_BEAUTY_LOAD-S"));
        assertTrue(PluginUtils.loadVoiceBeautyPlugin() instanceof RCRTCVoiceBeautifierEngineImp);
        assertEquals("result=success", lastReport("L-VOICE_BEAUTIFIER_LOAD-S"));
        assertTrue(PluginUtils.loadHwVqePlugin() instanceof HwVqeManager);
        assertEquals("result=success", lastReport("L-HW_VQE_LOAD-S"));
        assertTrue(PluginUtils.loadQUICPlugin() instanceof CronetProxy);
        assertEquals("desc=AbstractQuic init : success", lastReport("L-HTTP_REQUEST-S"));
        assertTrue(PluginUtils.loadPlayerPluginByName(Player.class.getName()) instanceof Player);
        assertEquals("desc=className init : success", lastReport("L-PLAYER_STATE-S"));
    }

    @Test
    public void loadersGiveNullOrFalseForAbsentPluginsAndReport() {
        assertNull(PluginUtils.loadFUFaceBeautyPlugin());
        // A missing plugin's report carries the class name that was looked for.
        assertEquals("result=cn.rongcloud.fubeautifier.RCRTCFUBeautifierEngineImpl",
                lastReport("L-FU_FACE_BEAUTY_LOAD-S"));
        // The FaceUnity plugin is tried first, the generic one is the fallback.
        assertTrue(PluginUtils.loadFUFaceBeautyPlugin1st() instanceof RCRTCBeautyEngineImpl);

        assertFalse(PluginUtils.hasPlayerPlugin());
        assertNull(PluginUtils.loadPlayerPlugin());
        assertTrue(lastReport("L-PLAYER_STATE-S").startsWith("desc=IPlayer init : java.lang.ClassNotFoundException"));
        assertNull(PluginUtils.loadPlayerPluginByName("cn.rongcloud.rtc.plugin.NoSuchPlayer"));
        assertEquals("desc=className init : ClassNotFoundException", lastReport("L-PLAYER_STATE-S"));
    }

    @Test
    public void disabledQuicPluginIsNotLookedUp() {
        try {
            // The setter returns true only when the flag actually changes: true to true gives
            // false, true to false gives true, false to false gives false.
            assertFalse(PluginUtils.setEnableQUCIPlugin(true));
            assertTrue(PluginUtils.setEnableQUCIPlugin(false));
            assertFalse(PluginUtils.setEnableQUCIPlugin(false));
            // CronetProxy is on the class path, yet nothing is loaded.
            assertNull(PluginUtils.loadQUICPlugin());
            assertEquals("desc=The QUCI plug-in is not enabled", lastReport("L-HTTP_REQUEST-S"));
            assertTrue(PluginUtils.setEnableQUCIPlugin(true));
            assertTrue(PluginUtils.loadQUICPlugin() instanceof CronetProxy);
        } finally {
            // Restores the enabled flag even if an assert fails, so later tests can load the QUIC
            // plugin.
            PluginUtils.setEnableQUCIPlugin(true);
        }
    }
}
