/*
 * Reads build settings from the static fields of me.ele.BuildConfig by reflection and keeps each
 * value in one shared instance. getInstance initializes SingletonHolder, and that runs the private
 * constructor, which resolves the class into the static buildConfigClass. Each static getter then
 * reads its named field only while its loaded flag is false. It stores the value, sets the flag
 * and returns the stored value. A failed read prints its exception and returns the field's initial
 * default, and the next call tries again.
 */
package me.ele.base.buildinfo;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 从 BuildConfig 反射读取构建信息，一次获取后缓存结果
 */

@SuppressWarnings("unused")
public class BuildInfo2 {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's id, that method
     * returns the result of ipc$dispatch and skips its own body; every method below opens with
     * this guard.
     */
    private static transient IpChange $ipChange;

    /**
     * Each value field holds the default a getter returns until a read from BuildConfig succeeds,
     * and it pairs with a ...Loaded flag below.
     */
    private AtomicBoolean debug = new AtomicBoolean(false);

    /**
     * Returned as "debug" while BUILD_TYPE has not been read.
     */
    private AtomicReference<String> buildType = new AtomicReference<>("debug");

    private AtomicBoolean apmLog = new AtomicBoolean(false);
    private AtomicBoolean bayonet = new AtomicBoolean(false);

    /**
     * Returned as "unknow" while MTL_BUILD_ID has not been read.
     */
    private AtomicReference<String> mtlBuildId = new AtomicReference<>("unknow");

    private AtomicBoolean preHuawei = new AtomicBoolean(false);
    private AtomicBoolean preInstall = new AtomicBoolean(false);

    /**
     * A flag is set only after its value is stored, so once it is true that field is not read
     * again; after a failure it stays false and the read is retried on the next call.
     */
    private AtomicBoolean debugLoaded = new AtomicBoolean(false);
    private AtomicBoolean buildTypeLoaded = new AtomicBoolean(false);
    private AtomicBoolean apmLoaded = new AtomicBoolean(false);
    private AtomicBoolean bayonetLoaded = new AtomicBoolean(false);
    private AtomicBoolean mtlBuildIdLoaded = new AtomicBoolean(false);
    private AtomicBoolean preHuaweiLoaded = new AtomicBoolean(false);
    private AtomicBoolean preInstallLoaded = new AtomicBoolean(false);

    private AtomicBoolean preVivo = new AtomicBoolean(false);
    private AtomicBoolean preVivoLoaded = new AtomicBoolean(false);

    private AtomicBoolean googleChannel = new AtomicBoolean(false);
    private AtomicBoolean googleChannelLoaded = new AtomicBoolean(false);

    @Nullable
    private static AtomicReference<Class<?>> buildConfigClass;

    /**
     * Runs once, from SingletonHolder's initializer. When the class lookup fails, every later
     * getDeclaredField call is made on null, so it throws NullPointerException inside that
     * getter's try and the default is returned.
     */
    private BuildInfo2() {
        try {
            buildConfigClass = new AtomicReference<>();

            buildConfigClass.set(Class.forName("me.ele.BuildConfig"));

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The first call initializes SingletonHolder, and the JVM's class initialization builds the
     * instance exactly once even under concurrent first calls.
     */
    public static BuildInfo2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68139")) {
            return (BuildInfo2) ipChange.ipc$dispatch("68139", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created only when this class is first used, not when
     * BuildInfo2 is loaded.
     */
    public static class SingletonHolder {
        private static final BuildInfo2 instance = new BuildInfo2();
    }

    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68135")) {
            return ((Boolean) ipChange.ipc$dispatch("68135", new Object[0])).booleanValue();
        }

        // This must come before the buildConfigClass check, because the constructor it triggers is
        // what assigns buildConfigClass.
        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.debugLoaded.get() && buildConfigClass != null) {

                // getDeclaredField finds only fields declared in BuildConfig itself, and
                // f.get(null) reads the field as static. A missing, non-static, inaccessible or
                // non-boolean field throws, is caught below and leaves debug at false.
                Field f = buildConfigClass.get().getDeclaredField("DEBUG");
                buildInfo.debug.set((boolean) f.get(null));

                // Set after the value, so a thread that sees the flag true also sees the stored
                // value.
                buildInfo.debugLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return buildInfo.debug.get();
    }

    public static String getBuildType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68130")) {
            return (String) ipChange.ipc$dispatch("68130", new Object[0]);
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.buildTypeLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("BUILD_TYPE");
                // A null BUILD_TYPE is stored as null and the flag is still set, so null is
                // returned from then on instead of "debug".
                buildInfo.buildType.set((String) f.get(null));
                buildInfo.buildTypeLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.buildType.get();
    }

    public static String getMtlBuildId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68145")) {
            return (String) ipChange.ipc$dispatch("68145", new Object[0]);
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.mtlBuildIdLoaded.get() && buildConfigClass != null) {
                // Same read-once pattern as getBuildType: a null field value is kept and returned
                // on later calls.
                Field f = buildConfigClass.get().getDeclaredField("MTL_BUILD_ID");
                buildInfo.mtlBuildId.set((String) f.get(null));
                buildInfo.mtlBuildIdLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.mtlBuildId.get();
    }

    public static boolean isPreInstall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68154")) {
            return ((Boolean) ipChange.ipc$dispatch("68154", new Object[0])).booleanValue();
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.preInstallLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("PRE_INSTALL");
                // Reads PRE_INSTALL; false until the read succeeds.
                buildInfo.preInstall.set((boolean) f.get(null));
                buildInfo.preInstallLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.preInstall.get();
    }

    public static boolean isPreHuawei() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68149")) {
            return ((Boolean) ipChange.ipc$dispatch("68149", new Object[0])).booleanValue();
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.preHuaweiLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("PRE_HUAWEI");
                // Reads PRE_HUAWEI; false until the read succeeds.
                buildInfo.preHuawei.set((boolean) f.get(null));
                buildInfo.preHuaweiLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.preHuawei.get();
    }

    public static boolean isPreVivo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68156")) {
            return ((Boolean) ipChange.ipc$dispatch("68156", new Object[0])).booleanValue();
        }
        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.preVivoLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("PRE_VIVO");
                // Reads PRE_VIVO; false until the read succeeds.
                buildInfo.preVivo.set((boolean) f.get(null));
                buildInfo.preVivoLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.preVivo.get();
    }

    public static boolean isApmLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68117")) {
            return ((Boolean) ipChange.ipc$dispatch("68117", new Object[0])).booleanValue();
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.apmLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("APM_LOG");
                // APM_LOG is cached through apmLoaded, whose name differs from the apmLog value
                // field.
                buildInfo.apmLog.set((boolean) f.get(null));
                buildInfo.apmLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.apmLog.get();
    }

    public static boolean isBayonet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68123")) {
            return ((Boolean) ipChange.ipc$dispatch("68123", new Object[0])).booleanValue();
        }

        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.bayonetLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("BAYONET");
                // Reads BAYONET; false until the read succeeds.
                buildInfo.bayonet.set((boolean) f.get(null));
                buildInfo.bayonetLoaded.set(true);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return buildInfo.bayonet.get();
    }

    public static boolean isGoogleChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68163")) {
            return ((Boolean) ipChange.ipc$dispatch("68163", new Object[0])).booleanValue();
        }
        BuildInfo2 buildInfo = getInstance();

        try {
            if (!buildInfo.googleChannelLoaded.get() && buildConfigClass != null) {
                Field f = buildConfigClass.get().getDeclaredField("GOOGLE_CHANNEL");
                // Reads GOOGLE_CHANNEL; false until the read succeeds.
                buildInfo.googleChannel.set((boolean) f.get(null));
                buildInfo.googleChannelLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.googleChannel.get();
    }
}
