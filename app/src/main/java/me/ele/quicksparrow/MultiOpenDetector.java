/*
 * Keeps the application Context plus ten static string tables, each grouped by kind. These hold
 * path fragments, native library names, package names, class names, package prefixes, environment
 * variable names and plain keywords. All checks are native methods, so how the tables are read is
 * not visible in Java. The tables differ in form: path entries are wrapped in slashes so they
 * match a whole path segment, while package entries are dotted names. Some library entries are
 * full file names and others bare prefixes with no extension. Entries overlap; both
 * VIRTUAL_PACKAGE_ROOTS entries also appear in VIRTUAL_PACKAGES, CLONE_PACKAGES,
 * CLONE_PACKAGE_NAMES and VIRTUAL_PATH_KEYWORDS.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

/**
 * The tables are public static final arrays: final fixes only the reference, so any code can still
 * replace an element, and the change is seen by every detector in the process.
 */
public class MultiOpenDetector {
    /**
     * Equals the simple class name as a literal, so renaming the class leaves this string
     * unchanged.
     */
    public static final String TAG = "MultiOpenDetector";

    static {
        // Runs once at class initialisation, before the constructor or any static native method
        // can run.
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    // 虚拟化框架特征路径
    public static final String[] VIRTUAL_PATH_KEYWORDS = {
            "/virtual/",
            "/parallel/",
            "/clone/",
            "/dual/",
            "/sandbox/",
            "/container/",
            "/space/",
            "/island/",
            "/shelter/",
            "/multiapp/",
            "/multi/",
            "/twin/",
            "/second/",
            "/double/",
            "/split/",
            "io.virtualapp",
            "com.lody.virtual",
            "com.parallel.space",
            "com.lbe.parallel",
            "com.infinite.multiapp",
            "com.jiubang.commerce.buynow",
            "com.excean.dualaid",
            "com.wujie",
            "com.polestar.domultiple",
            "com.polestar.super.clone",
            "com.excelliance.dualaid",
            "com.excelliance.multiaccounts",
            "com.ludashi.dualspace",
            "com.ludashi.superboost",
            "com.bly.dkplat",
            "info.cloneapp",
            "com.applisto.appcloner",
            "com.cloneapp",
            "com.jumobile.multiapp",
            "com.trigtech.privateme",
            "com.mochat",
            "com.zhiqupk",
            "com.qihoo.magic"
    };

    // 虚拟化与 Hook 框架动态库
    public static final String[] VIRTUAL_LIBRARIES = {
            "libva++.so",
            "libva-native.so",
            "libvirtualapp",
            "libparallel",
            "libparallelspace",
            "libdualspace",
            "libclone",
            "libmultiapp",
            "libsandbox",
            "libcontainer",
            "libmulti",
            "libinfinite",
            "libdomultiple",
            "libsuperclone",
            "libdualaid",
            "libtaichi",
            "libedxp",
            "libsubstrate",
            "libepic",
            "XposedBridge.jar",
            "libxposed"
    };

    // 虚拟化、多开及 Root 工具包名
    public static final String[] VIRTUAL_PACKAGES = {
            "io.virtualapp",
            "io.virtualapp.sandvxposed",
            "com.lody.virtual",
            "com.parallel.space",
            "com.parallel.space.lite",
            "com.lbe.parallel.intl",
            "com.parallel.space.pro",
            "com.excelliance.dualaid",
            "com.excelliance.multiaccounts",
            "com.polestar.domultiple",
            "com.polestar.super.clone",
            "com.polestar.domultiple.pro",
            "com.ludashi.dualspace",
            "com.ludashi.dualspace.pro",
            "com.ludashi.superboost",
            "com.infinite.multiapp",
            "com.jiubang.commerce.buynow",
            "com.excean.dualaid",
            "com.wujie.multiapp",
            "com.dualspace.turbo",
            "com.dualspace.turbo.pro",
            "com.applisto.appcloner",
            "com.applisto.appcloner.premium",
            "com.cloneapp.parallelspace",
            "com.qihoo.magic",
            "com.qihoo.magicmutiple",
            "me.weishu.exp",
            "me.weishu.exposed",
            "com.bly.dkplat",
            "info.cloneapp.mochat.in.goast",
            "com.jumobile.multiapp",
            "com.jumobile.multiapp.pro",
            "com.trigtech.privateme",
            "com.mochat.appcloner",
            "com.zhiqupk.multiopen",
            "com.zhiqupk.market",
            "com.trendmicro.tmas",
            "com.clonephone.parallel",
            "com.dualspace.multiapp",
            "com.nox.mopen.app",
            "com.oasisfeng.island",
            "com.oasisfeng.greenify",
            "com.x8bit.biern",
            "com.x8bit.biern.paid",
            "com.topjohnwu.magisk",
            "io.github.huskydg.magisk",
            "me.weishu.kernelsu",
            "me.zx2c4.android.cts",
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global",
            "com.alephzain.framaroot",
            "com.saurik.substrate"
    };

    // 虚拟化框架类名
    public static final String[] VIRTUAL_CLASSES = {
            "com.lody.virtual.client.VClientImpl",
            "com.lody.virtual.client.core.VirtualCore",
            "com.lody.virtual.client.ipc.VActivityManager",
            "com.lody.virtual.helper.utils.VLog",
            "com.lody.virtual.os.VEnvironment",
            "io.virtualapp.VApp",
            "io.virtualapp.sandvxposed.SandVXposed",
            "com.lbe.parallel.client.ParallelServiceManager",
            "com.polestar.clone.CloneAgent",
            "com.polestar.domultiple.clone.CloneAgent",
            "com.excelliance.dualaid.DualAidApp",
            "me.weishu.exposed.ExposedBridge",
            "me.weishu.exp.AbsExposedApp",
            "com.qihoo.magic.MagicApplication",
            "com.morgoo.droidplugin.PluginHelper",
            "com.morgoo.helper.compat.ActivityThreadCompat"
    };

    // Xposed 相关类
    public static final String[] XPOSED_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "de.robv.android.xposed.XposedHelpers"
    };

    // 虚拟化环境常见的包名前缀
    public static final String[] VIRTUAL_PACKAGE_ROOTS = {
            "com.lody.virtual",
            "io.virtualapp"
    };

    // 虚拟化特有的环境变量
    public static final String[] VIRTUAL_ENV_VARS = {
            "V_SO_PATH",
            "V_NATIVE_PATH",
            "VIRTUAL_ENV_PATH",
            "V_REDIRECT_PATH",
            "EXPOSED_BRIDGE"
    };

    // 常见的克隆应用包名
    public static final String[] CLONE_PACKAGES = {
            "com.lody.virtual",
            "io.virtualapp",
            "com.polestar.domultiple",
            "com.polestar.clone",
            "com.excelliance.dualaid",
            "com.parallel.space",
            "com.lbe.parallel",
            "me.weishu.exposed",
            "me.weishu.exp",
            "com.morgoo.droidplugin",
            "com.qihoo.magic"
    };

    // 多开应用包名
    public static final String[] CLONE_PACKAGE_NAMES = {
            "io.virtualapp",
            "com.lody.virtual",
            "com.parallel.space",
            "com.lbe.parallel",
            "com.polestar.domultiple",
            "com.polestar.super.clone",
            "com.excelliance.dualaid",
            "com.excelliance.multiaccounts",
            "com.ludashi.dualspace",
            "com.infinite.multiapp",
            "com.wujie",
            "com.bly.dkplat",
            "com.qihoo.magic",
            "com.applisto.appcloner",
            "com.jumobile.multiapp",
            "com.trigtech.privateme"
    };

    // 多开相关关键词
    public static final String[] CLONE_KEYWORDS = {
            "virtual",
            "parallel",
            "clone",
            "dual",
            "sandbox",
            "container",
            "multiapp",
            "wujie",
            "infinite",
            "polestar",
            "excelliance"
    };

    /**
     * Holds the application-wide context after construction, not the one passed in; the field is
     * public and non-final, so other code can reassign it.
     */
    public Context context;

    public MultiOpenDetector(Context context) {
        // The argument must be non-null, or getApplicationContext throws NullPointerException;
        // storing the application context keeps a passed Activity from being retained by the
        // detector.
        this.context = context.getApplicationContext();
    }

    public native int o();
    public final native boolean a();
    public final native boolean b();
    public final native boolean c();
    public final native boolean d();
    public final native boolean e();
    public final native boolean f();
    public final native boolean g();
    public final native boolean h();
    public final native boolean i();
    public final native boolean j();
    public final native boolean k();
    public final native boolean l();
    public final native boolean m();
    public final native boolean b(Context context);
    public final native boolean n();
    /**
     * Static, so it has no access to the stored context field and works only from its two string
     * arguments.
     */
    public static native boolean a(String value, String keyword);
    public final native boolean b(String str, String searchStr);
    public static native int a(Context context);
}
