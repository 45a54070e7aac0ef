/*
 * Loads optional plugins at runtime by class name, so the SDK still works when a plugin library is
 * absent. Each loader resolves its class with Class.forName and gets an instance from either a
 * static create() method or a public no-argument constructor. It casts that instance to the plugin
 * interface and reports the outcome through ReportUtil.libStatus. On a caught reflection failure
 * it returns null and reports the exception text instead. A static flag gates the QUIC loader, and
 * the FaceUnity loader can fall back to the generic beauty loader.
 */
package cn.rongcloud.rtc.plugin;

import cn.rongcloud.rtc.plugin.player.IPlayer;
import cn.rongcloud.rtc.plugin.player.IPlayerBase;
import cn.rongcloud.rtc.plugin.quic.AbstractQuic;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginUtils {
    private static final String TAG = "PluginUtils";

    /**
     * 通过反射加载 FaceUnity 美颜插件
     */
    public static FaceBeautifierPlugin loadFUFaceBeautyPlugin() {
        String className = "cn.rongcloud.fubeautifier.RCRTCFUBeautifierEngineImpl";
        String state = "result";
        Class<?> clazz;
        Method method;
        FaceBeautifierPlugin faceBeautifierPlugin = null;
        try {
            clazz = Class.forName(className);
            method = clazz.getMethod("create");
            // Invoking with a null receiver relies on create being static, and the returned object
            // must implement FaceBeautifierPlugin for the cast to succeed.
            faceBeautifierPlugin = (FaceBeautifierPlugin) method.invoke(null);
            state = "success";

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Both paths overwrite state, so the report carries either "success" or the exception
            // message, and the initial "result" value is never reported.
            state = e.getMessage();
        }

        ReportUtil.libStatus(ReportUtil.TAG.FU_FACE_BEAUTY_LOAD, "result", state);
        return faceBeautifierPlugin;
    }

    /**
     * Tries the FaceUnity plugin first and tries the generic beauty plugin only when that yields
     * null. A fallback therefore produces two libStatus reports, one under each tag.
     */
    public static FaceBeautifierPlugin loadFUFaceBeautyPlugin1st() {
        FaceBeautifierPlugin plugin;
        plugin = loadFUFaceBeautyPlugin();
        if (plugin == null) {
            plugin = loadFaceBeautyPlugin();
        }
        return plugin;
    }

    /**
     * 通过反射加载美颜插件
     */
    public static FaceBeautifierPlugin loadFaceBeautyPlugin() {
        String className = "cn.rongcloud.beauty.RCRTCBeautyEngineImpl";
        String state = "result";
        Class<?> clazz;
        Method method;
        FaceBeautifierPlugin faceBeautifierPlugin = null;
        try {
            clazz = Class.forName(className);
            method = clazz.getMethod("create");
            faceBeautifierPlugin = (FaceBeautifierPlugin) method.invoke(null);
            state = "success";

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            state = e.getMessage();
        }

        ReportUtil.libStatus(ReportUtil.TAG.FACE_BEAUTY_LOAD, "result", state);
        return faceBeautifierPlugin;
    }


    /**
     * 通过反射加载美声插件
     */
    public static VoiceBeautifierPlugin loadVoiceBeautyPlugin() {
        String className = "cn.rongcloud.voicebeautifier.RCRTCVoiceBeautifierEngineImp";
        String state = "result";
        Class<?> clazz;
        Method method;
        VoiceBeautifierPlugin voiceBeautifierPlugin = null;
        try {
            clazz = Class.forName(className);
            method = clazz.getMethod("create");
            // Accessibility is set just before invoking, and getMethod has already limited the
            // lookup to public methods.
            method.setAccessible(true);
            voiceBeautifierPlugin = (VoiceBeautifierPlugin) method.invoke(null);
            state = "success";

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            state = e.getMessage();
        }

        ReportUtil.libStatus(ReportUtil.TAG.VOICE_BEAUTIFIER_LOAD, "result", state);
        return voiceBeautifierPlugin;
    }

    /**
     * 通过反射加载 HwVqe 插件
     */
    public static HwVqePlugin loadHwVqePlugin() {
        String className = "cn.rongcloud.rtc.vqe.HwVqeManager";
        String state = "result";
        HwVqePlugin vqePlugin = null;
        Class<?> clazz;
        Constructor constructor;
        try {
            clazz = Class.forName(className);
            // Unlike the beauty and voice loaders, this one creates its instance through the
            // public no-argument constructor rather than a static create method.
            constructor = clazz.getConstructor();
            vqePlugin = (HwVqePlugin) constructor.newInstance();
            state = "success";

        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            state = e.getMessage();
        }
        ReportUtil.libStatus(ReportUtil.TAG.HW_VQE_LOAD, "result", state);

        return vqePlugin;
    }

    /**
     * 检查播放器插件是否可用
     */

    public static boolean hasPlayerPlugin() {
        String className = "cn.rongcloud.rtc.media.player.api.RCPlayerEngine";
        Class<?> clazz;
        boolean state = true;
        try {
            clazz = Class.forName(className);
            clazz.getConstructor();
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            state = false;
        }
        return state;

    }

    public static IPlayer loadPlayerPlugin() {
        String className = "cn.rongcloud.rtc.media.player.api.RCPlayerEngine";
        Class<?> clazz;
        Constructor constructor;
        IPlayer iPlayer = null;
        String desc = "result";
        try {
            clazz = Class.forName(className);
            constructor = clazz.getConstructor();
            iPlayer = (IPlayer) constructor.newInstance();
            desc = "success";
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // String.valueOf(e) yields the exception class name plus its message, so the report
            // stays informative even when the message is null.
            desc = String.valueOf(e);
        }
        ReportUtil.libStatus(ReportUtil.TAG.PLAYER_STATE, "desc", "IPlayer init : " + desc);
        return iPlayer;
    }


    /**
     * 是否启用QUIC插件加载
     */
    private static boolean mEnableQUICPlugin = true;

    /**
     * Returns true only when the flag actually changes. With the default of true, passing true
     * returns false and passing false returns true. The flag is static, so it affects every later
     * loadQUICPlugin call in the process.
     */
    public static boolean setEnableQUCIPlugin(boolean enablePlugin) {
        if (mEnableQUICPlugin == enablePlugin) {//防止多次重复设置
            return false;
        }
        mEnableQUICPlugin = enablePlugin;
        return true;
    }

    public static AbstractQuic loadQUICPlugin() {
        AbstractQuic quic;
        String desc = "";
        String className = "cn.rongcloud.quic.proxy.CronetProxy";
        Class<?> clazz;
        Constructor constructor;
        quic = null;

        // When the plugin is disabled, the loader returns null without looking up the class. It
        // reports the reason under the same HTTP_REQUEST tag used for load results.
        if (!mEnableQUICPlugin) {
            desc = "The QUCI plug-in is not enabled";
            ReportUtil.libStatus(ReportUtil.TAG.HTTP_REQUEST, "desc", desc);
            return quic;
        }

        try {
            clazz = Class.forName(className);
            constructor = clazz.getConstructor();
            quic = (AbstractQuic) constructor.newInstance();
            desc = "success";
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            quic = null;
            desc = String.valueOf(e);
        }
        ReportUtil.libStatus(ReportUtil.TAG.HTTP_REQUEST, "desc", "AbstractQuic init : " + desc);
        return quic;
    }

    /**
     * Generic variant that takes the class name from the caller and returns an IPlayerBase. Each
     * reflection failure is caught separately, so the report names only the exception type, while
     * the stack trace goes to standard error.
     */
    public static IPlayerBase loadPlayerPluginByName(String className) {

        Class<?> clazz;
        Constructor constructor;
        IPlayerBase iPlayerBase = null;
        String desc = "";
        try {
            clazz = Class.forName(className);
            constructor = clazz.getConstructor();
            iPlayerBase = (IPlayerBase) constructor.newInstance();
            desc = "success";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            desc = "NoSuchMethodException";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            desc = "ClassNotFoundException";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            desc = "IllegalAccessException";
        } catch (InstantiationException e) {
            e.printStackTrace();
            desc = "InstantiationException";
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            desc = "InvocationTargetException";
        }
        // The reported text omits className itself, so reports for different player classes read
        // the same.
        ReportUtil.libStatus(ReportUtil.TAG.PLAYER_STATE, "desc", "className init : " + desc);
        return iPlayerBase;

    }
}
