/*
 * Detects hooking tools in the running process and on the device. Native methods do the checks and
 * the reporting, while the class holds public tables of indicators: file paths, class names,
 * library name fragments, two port numbers, package names, property-name and value pairs, module
 * paths and cache field names. In the property table, five of the seven rows carry null as the
 * expected value, so code reading it must handle null. o() returns the results as a JSONArray.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import org.json.JSONArray;

/**
 * Hook 本地检测器
 * 覆盖 Xposed/Substrate/Frida/Riru/EdXposed/LSPosed/Epic/SandHook/Pine/Whale/Andfix 等特征
 */
public class HookDetector {

    public static final String TAG = "HookChecker";
    /**
     * Plain static ints starting at zero and not volatile, so writes from one thread carry no
     * visibility guarantee for readers on another.
     */
    public static int hookStatusA = 0;
    public static int hookStatusB = 0;
    public static int hookStatusC = 0;

    static {
        // 先加载安全库，再初始化下方的特征表
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static native int m();

    public static native int n();


    // ============================== Xposed 检测 ==============================

    public static final String[] xposedFilePaths = {
            "/system/framework/XposedBridge.jar",
            "/system/lib/libxposed_art.so",
            "/system/lib64/libxposed_art.so",
            "/system/xposed.prop",
            "/system/bin/app_process.orig",
            "/system/bin/app_process32_xposed",
            "/system/bin/app_process64_xposed"
    };

    /**
     * final fixes only the array reference. Every table in this class therefore keeps writable
     * elements, and a change to one is seen by every later reader.
     */
    public static final String[] xposedClassNames = {
            "de.robv.android.xposed.XposedHelpers",
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XC_MethodHook",
            "de.robv.android.xposed.XC_MethodReplacement"
    };

    // ============================== Substrate 检测 ==============================

    public static final String[] substrateFilePaths = {
            "/system/lib/libsubstrate.so",
            "/system/lib/libsubstrate-dvm.so",
            "/system/lib64/libsubstrate.so",
            "/system/lib64/libsubstrate-dvm.so",
            "/data/data/com.saurik.substrate"
    };

    // ============================== Frida 检测 ==============================

    public static final String[] fridaFilePaths = {
            "/data/local/tmp/frida-server",
            "/data/local/tmp/re.frida.server",
            "/data/local/tmp/frida-agent",
            "/data/local/tmp/frida-gadget",
            "/system/bin/frida-server",
            "/system/xbin/frida-server"
    };

    /**
     * Seventeen entries that mix bare fragments with four full file names ending in .so. Some
     * fragments are prefixes of others, such as frida and frida-agent.
     */
    public static final String[] hookLibraryNames = {
            "XposedBridge",
            "libxposed",
            "libdexposed",
            "edxp",
            "lspd",
            "lsposed",
            "libsubstrate",
            "libsubstrate-dvm",
            "frida",
            "frida-agent",
            "frida-gadget",
            "libepic.so",               // Epic
            "libmemtrack_real.so",
            "libsandhook",              // SandHook
            "libpine",                  // Pine
            "libwhale.so",              // Whale
            "libandfix.so"              // Andfix
    };

    /**
     * Two port numbers stored as plain ints, with no host or protocol attached.
     */
    public static final int[] fridaPorts = {27042, 27043};

    // ============================== Hook 管理器包名 ==============================

    public static final String[] hookManagerPackages = {
            "de.robv.android.xposed.installer",
            "org.lsposed.manager",
            "org.meowcat.edxposed.manager",
            "me.weishu.exp",
            "com.topjohnwu.magisk",
            "moe.riru.manager"
    };

    // ============================== 系统属性检测 ==============================

    public static final String[][] hookPropertyChecks = {
            {"persist.lsposed.enabled", "true"},
            {"ro.xposed.version", null},
            {"persist.xposed.installed", null},
            {"persist.riru.enabled", "true"},
            {"ro.riru.version", null},
            {"init.svc.magisk_daemon", null},
            {"persist.magisk.hide", null}
    };

    // ============================== LSPosed 模块检测 ==============================

    public static final String[] lsposedClassNames = {
            "org.lsposed.lspd.core.Main",
            "org.lsposed.lspd.service.LSPosedService",
            "org.lsposed.manager.App"
    };

    public static final String[] lsposedModulePaths = {
            "/data/adb/modules/zygisk_lsposed",
            "/data/adb/modules/riru_lsposed",
            "/data/adb/lspd"
    };

    // ============================== EdXposed 检测 ==============================

    public static final String[] edxpClassNames = {
            "com.elderdrivers.riru.edxp.core.Main",
            "com.elderdrivers.riru.edxp.config.EdXpConfigGlobal"
    };

    /**
     * Mixes two directory paths with one .prop file path, so any check over this table must handle
     * both kinds.
     */
    public static final String[] edxpPaths = {
            "/data/adb/edxp",
            "/data/adb/riru/modules/edxp",
            "/data/misc/riru/modules/edxp.prop"
    };

    // ============================== Epic/Exposed 检测 ==============================

    public static final String[] exposedClassNames = {
            "me.weishu.exposed.ExposedBridge",
            "me.weishu.exp.AbsExposedApp",
            "me.weishu.epic.art.Epic",
            "me.weishu.epic.art.method.ArtMethod"
    };

    // ============================== Hook 缓存字段 ==============================

    public static final String[] hookCacheFieldNames = {
            "fieldCache",
            "methodCache",
            "constructorCache"
    };

    // ============================== 包检测 ==============================

    public static final String[] hookProviderPackages = {
            "org.lsposed.manager.provider",
            "org.lsposed.lspd"
    };

    // ============================== 检测与上报 ==============================

    public static native long a(Context context);

    public static native String a(String key);

    public static native boolean a();

    /**
     * Takes a whole array and returns a single boolean, so one match and many matches give the
     * same answer.
     */
    public static native boolean a(String[] entries);

    public static native boolean b();

    public static native boolean b(Context context);

    public static native boolean b(String[] entries);

    public static native boolean c();

    public static native boolean c(Context context);

    public static native long d(Context context);

    public static native boolean d();

    public static native String e(Context context);

    public static native boolean e();

    public static native boolean f();

    public static native boolean g();

    public static native void h();

    public static native boolean i();

    public static native boolean j();

    public static native boolean k();

    public static native boolean l();

    /**
     * 获取 Hook 检测结果 JSON Array
     */
    public static native JSONArray o();

    public static native void p();
}
