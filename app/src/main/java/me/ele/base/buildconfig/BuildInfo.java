/*
 * Exposes build flags and identifiers of the app as static getters backed by one lazily created
 * singleton. The constructor resolves the class me.ele.BuildConfig once. Each getter reads one
 * named static field from it, stores the value in its AtomicBoolean or AtomicReference, and sets a
 * matching loaded flag so that field is not read again. Until a read succeeds, callers get the
 * constructor defaults: false for the flags, "debug" for the build type and "unknow" for the build
 * id. Every getter first checks AndroidInstantRuntime, and when it reports support for the
 * getter's key, returns the ipc$dispatch result instead.
 */
package me.ele.base.buildconfig;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

// Values are read reflectively from the app's BuildConfig and cached after the first successful read.
public class BuildInfo {
    private static transient IpChange $ipChange;
    /**
     * Static, yet filled by the private constructor, so it is set when InstanceHolder first builds
     * the instance. The AtomicReference is created before Class.forName runs, so after
     * construction this is not null but may hold nothing if the lookup failed.
     */
    @Nullable
    private static AtomicReference<Class<?>> buildConfigClass;
    private AtomicReference<String> buildType;
    private AtomicBoolean apmLog;
    private AtomicBoolean apmLogLoaded;
    private AtomicBoolean bayonet;
    private AtomicBoolean bayonetLoaded;
    private AtomicBoolean buildTypeLoaded;
    private AtomicBoolean debugFlag;
    private AtomicBoolean debugLoaded;
    private AtomicBoolean googleChannel;
    private AtomicBoolean googleChannelLoaded;
    private AtomicReference<String> mtlBuildId;
    private AtomicBoolean mtlBuildIdLoaded;
    private AtomicBoolean preHuawei;
    private AtomicBoolean preHuaweiLoaded;
    private AtomicBoolean preInstall;
    private AtomicBoolean preInstallLoaded;
    private AtomicBoolean preVivo;
    private AtomicBoolean preVivoLoaded;

    static {
        ReportUtil.addClassCallTime(1947993834);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so runs the BuildInfo constructor, only on
     * the first read of instance, and class initialization guarantees that happens once.
     */
    public static class InstanceHolder {
        private static final BuildInfo instance;

        static {
            ReportUtil.addClassCallTime(824719504);
            instance = new BuildInfo();
        }
    }

    private BuildInfo() {
        this.debugFlag = new AtomicBoolean(false);
        this.buildType = new AtomicReference<>("debug");
        this.apmLog = new AtomicBoolean(false);
        this.bayonet = new AtomicBoolean(false);
        this.mtlBuildId = new AtomicReference<>("unknow");
        this.preHuawei = new AtomicBoolean(false);
        this.preInstall = new AtomicBoolean(false);
        this.debugLoaded = new AtomicBoolean(false);
        this.buildTypeLoaded = new AtomicBoolean(false);
        this.apmLogLoaded = new AtomicBoolean(false);
        this.bayonetLoaded = new AtomicBoolean(false);
        this.mtlBuildIdLoaded = new AtomicBoolean(false);
        this.preHuaweiLoaded = new AtomicBoolean(false);
        this.preInstallLoaded = new AtomicBoolean(false);
        this.preVivo = new AtomicBoolean(false);
        this.preVivoLoaded = new AtomicBoolean(false);
        this.googleChannel = new AtomicBoolean(false);
        this.googleChannelLoaded = new AtomicBoolean(false);
        // If forName throws, the exception is printed and the reference stays empty, which every
        // getter then meets as a failed read.
        try {
            buildConfigClass = new AtomicReference<>();
            buildConfigClass.set(Class.forName("me.ele.BuildConfig"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every getter calls this first, which is what triggers the BuildConfig lookup in the
     * constructor.
     */
    public static BuildInfo getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "62537") ? (BuildInfo) ipChange.ipc$dispatch("62537", new Object[0]) : InstanceHolder.instance;
    }

    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62526")) {
            return ((Boolean) ipChange.ipc$dispatch("62526", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            // When the class was not found, get() returns null and getDeclaredField throws a
            // NullPointerException. A missing DEBUG field, a non-Boolean value or a null value
            // likewise throws. In each case the catch prints the exception and false is returned,
            // with debugLoaded still false, so the next call tries again.
            if (!buildInfo.debugLoaded.get() && buildConfigClass != null) {
                // get(null) is valid because DEBUG is read as a static field; the Boolean is
                // unboxed before being stored.
                buildInfo.debugFlag.set(((Boolean) buildConfigClass.get().getDeclaredField("DEBUG").get((Object) null)).booleanValue());
                buildInfo.debugLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.debugFlag.get();
    }

    public static String getBuildType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62521")) {
            return (String) ipChange.ipc$dispatch("62521", new Object[0]);
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.buildTypeLoaded.get() && buildConfigClass != null) {
                // The cast accepts a null field value, which would be stored, marked loaded and
                // returned from then on instead of "debug".
                buildInfo.buildType.set((String) buildConfigClass.get().getDeclaredField("BUILD_TYPE").get((Object) null));
                buildInfo.buildTypeLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.buildType.get();
    }

    /**
     * Same lazy read as getBuildType, for the MTL_BUILD_ID field; returns "unknow" until a read
     * succeeds.
     */
    public static String getMtlBuildId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62543")) {
            return (String) ipChange.ipc$dispatch("62543", new Object[0]);
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.mtlBuildIdLoaded.get() && buildConfigClass != null) {
                buildInfo.mtlBuildId.set((String) buildConfigClass.get().getDeclaredField("MTL_BUILD_ID").get((Object) null));
                buildInfo.mtlBuildIdLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.mtlBuildId.get();
    }

    /**
     * Same lazy read as isDebug, for PRE_INSTALL; returns false while the field cannot be read.
     */
    public static boolean isPreInstall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62564")) {
            return ((Boolean) ipChange.ipc$dispatch("62564", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.preInstallLoaded.get() && buildConfigClass != null) {
                buildInfo.preInstall.set(((Boolean) buildConfigClass.get().getDeclaredField("PRE_INSTALL").get((Object) null)).booleanValue());
                buildInfo.preInstallLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.preInstall.get();
    }

    /**
     * Same lazy read as isDebug, for PRE_HUAWEI; returns false while the field cannot be read.
     */
    public static boolean isPreHuawei() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62549")) {
            return ((Boolean) ipChange.ipc$dispatch("62549", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.preHuaweiLoaded.get() && buildConfigClass != null) {
                buildInfo.preHuawei.set(((Boolean) buildConfigClass.get().getDeclaredField("PRE_HUAWEI").get((Object) null)).booleanValue());
                buildInfo.preHuaweiLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.preHuawei.get();
    }

    /**
     * Same lazy read as isDebug, for PRE_VIVO; returns false while the field cannot be read.
     */
    public static boolean isPreVivo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62582")) {
            return ((Boolean) ipChange.ipc$dispatch("62582", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.preVivoLoaded.get() && buildConfigClass != null) {
                buildInfo.preVivo.set(((Boolean) buildConfigClass.get().getDeclaredField("PRE_VIVO").get((Object) null)).booleanValue());
                buildInfo.preVivoLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.preVivo.get();
    }

    /**
     * Same lazy read as isDebug, for APM_LOG; returns false while the field cannot be read.
     */
    public static boolean isApmLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62513")) {
            return ((Boolean) ipChange.ipc$dispatch("62513", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.apmLogLoaded.get() && buildConfigClass != null) {
                buildInfo.apmLog.set(((Boolean) buildConfigClass.get().getDeclaredField("APM_LOG").get((Object) null)).booleanValue());
                buildInfo.apmLogLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.apmLog.get();
    }

    /**
     * Same lazy read as isDebug, for BAYONET; returns false while the field cannot be read.
     */
    public static boolean isBayonet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62518")) {
            return ((Boolean) ipChange.ipc$dispatch("62518", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.bayonetLoaded.get() && buildConfigClass != null) {
                buildInfo.bayonet.set(((Boolean) buildConfigClass.get().getDeclaredField("BAYONET").get((Object) null)).booleanValue());
                buildInfo.bayonetLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.bayonet.get();
    }

    /**
     * Same lazy read as isDebug, for GOOGLE_CHANNEL; returns false while the field cannot be read.
     */
    public static boolean isGoogleChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62594")) {
            return ((Boolean) ipChange.ipc$dispatch("62594", new Object[0])).booleanValue();
        }
        BuildInfo buildInfo = getInstance();
        try {
            if (!buildInfo.googleChannelLoaded.get() && buildConfigClass != null) {
                buildInfo.googleChannel.set(((Boolean) buildConfigClass.get().getDeclaredField("GOOGLE_CHANNEL").get((Object) null)).booleanValue());
                buildInfo.googleChannelLoaded.set(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildInfo.googleChannel.get();
    }
}
