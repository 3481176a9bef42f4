/*
 * Exposes build-time flags from the generated me.ele.BuildConfig class through static getters
 * backed by one lazily created instance. The constructor looks that class up once by name. Each
 * getter fetches the instance and checks its flag's Loaded marker. While the marker is false, the
 * getter reads the static field of the matching upper-case name by reflection, stores the value
 * and sets the marker, so later calls return the cache without reflection. A failed read is
 * printed and swallowed, leaving the marker false and the preset default in place; that call
 * returns the default and the next call tries again.
 */
package me.ele.device;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BuildFlags {
    private static transient IpChange $ipChange;
    /**
     * Each value field is paired with a Loaded marker; the value keeps its preset default, false
     * for every boolean, until a reflective read succeeds.
     */
    private AtomicBoolean altriaxLaunchtimeLog = new AtomicBoolean(false);
    private AtomicBoolean altriaxLaunchtimeLogLoaded = new AtomicBoolean(false);
    private AtomicBoolean altriaxLog = new AtomicBoolean(false);
    private AtomicBoolean altriaxLogLoaded = new AtomicBoolean(false);
    private AtomicBoolean apmLog = new AtomicBoolean(false);
    private AtomicBoolean apmLogLoaded = new AtomicBoolean(false);
    /**
     * Default returned by getMtlBuildId until MTL_BUILD_ID has been read successfully.
     */
    private AtomicReference<String> mtlBuildId = new AtomicReference("unknow");
    private AtomicBoolean bayonet = new AtomicBoolean(false);
    private AtomicBoolean bayonetLoaded = new AtomicBoolean(false);
    /**
     * Static yet assigned by the private constructor, so it is filled when the holder's instance
     * is first created; every getter forces that through getInstance before testing it for null.
     */
    @Nullable
    private static AtomicReference<Class<?>> buildConfigClass;
    /**
     * Default returned by getBuildType until BUILD_TYPE has been read successfully.
     */
    private AtomicReference<String> build_type = new AtomicReference("debug");
    private AtomicBoolean buildTypeLoaded = new AtomicBoolean(false);
    private AtomicBoolean codeCoverEnable = new AtomicBoolean(false);
    private AtomicBoolean codeCoverEnableLoaded = new AtomicBoolean(false);
    private AtomicBoolean debug = new AtomicBoolean(false);
    private AtomicBoolean debugCodeCover = new AtomicBoolean(false);
    private AtomicBoolean debugCodeCoverLoaded = new AtomicBoolean(false);
    private AtomicBoolean debugLoaded = new AtomicBoolean(false);
    private AtomicBoolean delResolutionRes = new AtomicBoolean(false);
    private AtomicBoolean delResolutionResLoaded = new AtomicBoolean(false);
    private AtomicBoolean launchCheck = new AtomicBoolean(false);
    private AtomicBoolean launchCheckLoaded = new AtomicBoolean(false);
    private AtomicBoolean memoryDetect = new AtomicBoolean(false);
    private AtomicBoolean memoryDetectLoaded = new AtomicBoolean(false);
    private AtomicBoolean mtlBuildIdLoaded = new AtomicBoolean(false);
    private AtomicBoolean preHuawei = new AtomicBoolean(false);
    private AtomicBoolean preHuaweiLoaded = new AtomicBoolean(false);
    private AtomicBoolean preInstall = new AtomicBoolean(false);
    private AtomicBoolean preInstallLoaded = new AtomicBoolean(false);
    private AtomicBoolean releaseDebugTool = new AtomicBoolean(false);
    private AtomicBoolean releaseDebugToolLoaded = new AtomicBoolean(false);
    private AtomicBoolean remoteSo = new AtomicBoolean(false);
    private AtomicBoolean remoteSoLoaded = new AtomicBoolean(false);
    private AtomicBoolean traceDebug = new AtomicBoolean(false);
    private AtomicBoolean traceDebugLoaded = new AtomicBoolean(false);
    private AtomicBoolean traceEnable = new AtomicBoolean(false);
    private AtomicBoolean traceEnableLoaded = new AtomicBoolean(false);
    private AtomicBoolean traceGray = new AtomicBoolean(false);
    private AtomicBoolean traceGrayLoaded = new AtomicBoolean(false);

    /**
     * Holder idiom: the JVM initializes this nested class, and so runs the constructor, on the
     * first read of instance, once and without explicit locking.
     */
    public static class InstanceHolder {
        private static final BuildFlags instance = new BuildFlags();
    }

    private BuildFlags() {
        try {
            // The reference is created before the lookup, so if Class.forName throws it stays
            // non-null but empty. Each getter then gets a NullPointerException inside its own try,
            // prints it and returns its default on every call, because no marker is ever set.
            buildConfigClass = new AtomicReference();
            buildConfigClass.set(Class.forName("me.ele.BuildConfig"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call here triggers InstanceHolder initialization and with it the BuildConfig
     * lookup.
     */
    public static BuildFlags getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "83744") ? (BuildFlags) ipChange.ipc$dispatch("83744", new Object[0]) : InstanceHolder.instance;
    }

    public static boolean isDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83739")) {
            return ((Boolean) ipChange.ipc$dispatch("83739", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            // The check and the store are separate steps, so concurrent first calls may each do
            // the reflective read; each stores what it read and sets the marker.
            if (!cf.debugLoaded.get() && buildConfigClass != null) {
                // get(null) reads a static field. A missing field, an instance field or a value
                // that is not a Boolean throws inside the try and leaves debugLoaded false.
                cf.debug.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("DEBUG").get(null)).booleanValue());
                // The marker is set only after the value is stored, so a read that throws never
                // marks the flag as loaded.
                cf.debugLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.debug.get();
    }

    /**
     * Same lazy read as isDebug, applied to CODE_COVER_ENABLE, and false until it succeeds.
     */
    public static boolean isCodeCoverEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83763")) {
            return ((Boolean) ipChange.ipc$dispatch("83763", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.codeCoverEnableLoaded.get() && buildConfigClass != null) {
                cf.codeCoverEnable.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("CODE_COVER_ENABLE").get(null)).booleanValue());
                cf.codeCoverEnableLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.codeCoverEnable.get();
    }

    /**
     * Reads LAUNCH_CHECK on the first successful call and returns the cached value afterwards;
     * returns false while the read keeps failing.
     */
    public static boolean isLaunchCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83794")) {
            return ((Boolean) ipChange.ipc$dispatch("83794", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.launchCheckLoaded.get() && buildConfigClass != null) {
                cf.launchCheck.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("LAUNCH_CHECK").get(null)).booleanValue());
                cf.launchCheckLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.launchCheck.get();
    }

    /**
     * Caches MEMORY_DETECT after its first successful read; for example, if the field is absent,
     * NoSuchFieldException is printed and false comes back every time.
     */
    public static boolean isMemoryDetect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83803")) {
            return ((Boolean) ipChange.ipc$dispatch("83803", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.memoryDetectLoaded.get() && buildConfigClass != null) {
                cf.memoryDetect.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("MEMORY_DETECT").get(null)).booleanValue());
                cf.memoryDetectLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.memoryDetect.get();
    }

    /**
     * TRACE_ENABLE and TRACE_DEBUG below use separate value and marker pairs, so one can be cached
     * while the other keeps failing and retrying.
     */
    public static boolean isTraceEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83822")) {
            return ((Boolean) ipChange.ipc$dispatch("83822", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.traceEnableLoaded.get() && buildConfigClass != null) {
                cf.traceEnable.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("TRACE_ENABLE").get(null)).booleanValue());
                cf.traceEnableLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.traceEnable.get();
    }

    /**
     * Lazy reflective read of TRACE_DEBUG, defaulting to false.
     */
    public static boolean isTraceDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83819")) {
            return ((Boolean) ipChange.ipc$dispatch("83819", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.traceDebugLoaded.get() && buildConfigClass != null) {
                cf.traceDebug.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("TRACE_DEBUG").get(null)).booleanValue());
                cf.traceDebugLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.traceDebug.get();
    }

    /**
     * Reads RELEASE_DEBUG_TOOL once; a field holding a non-Boolean value fails the cast inside the
     * try and yields false.
     */
    public static boolean isReleaseDebugTool() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83807")) {
            return ((Boolean) ipChange.ipc$dispatch("83807", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.releaseDebugToolLoaded.get() && buildConfigClass != null) {
                cf.releaseDebugTool.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("RELEASE_DEBUG_TOOL").get(null)).booleanValue());
                cf.releaseDebugToolLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.releaseDebugTool.get();
    }

    /**
     * Same pattern for TRACE_GRAY, independent of the other trace flags.
     */
    public static boolean isTraceGray() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83833")) {
            return ((Boolean) ipChange.ipc$dispatch("83833", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.traceGrayLoaded.get() && buildConfigClass != null) {
                cf.traceGray.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("TRACE_GRAY").get(null)).booleanValue());
                cf.traceGrayLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.traceGray.get();
    }

    /**
     * DEBUG_CODE_COVER has its own cache pair, separate from both DEBUG and CODE_COVER_ENABLE, so
     * each is read and cached on its own.
     */
    public static boolean isDebugCodeCover() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83780")) {
            return ((Boolean) ipChange.ipc$dispatch("83780", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.debugCodeCoverLoaded.get() && buildConfigClass != null) {
                cf.debugCodeCover.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("DEBUG_CODE_COVER").get(null)).booleanValue());
                cf.debugCodeCoverLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.debugCodeCover.get();
    }

    /**
     * Lazy read of DEL_RESOLUTION_RES; false until a read succeeds.
     */
    public static boolean isDelResolutionRes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83785")) {
            return ((Boolean) ipChange.ipc$dispatch("83785", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.delResolutionResLoaded.get() && buildConfigClass != null) {
                cf.delResolutionRes.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("DEL_RESOLUTION_RES").get(null)).booleanValue());
                cf.delResolutionResLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.delResolutionRes.get();
    }

    /**
     * Lazy read of REMOTE_SO; false until a read succeeds.
     */
    public static boolean isRemoteSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83812")) {
            return ((Boolean) ipChange.ipc$dispatch("83812", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.remoteSoLoaded.get() && buildConfigClass != null) {
                cf.remoteSo.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("REMOTE_SO").get(null)).booleanValue());
                cf.remoteSoLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.remoteSo.get();
    }

    public static String getBuildType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83735")) {
            return (String) ipChange.ipc$dispatch("83735", new Object[0]);
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.buildTypeLoaded.get() && buildConfigClass != null) {
                // The String cast accepts a null field value. That null is then cached with
                // buildTypeLoaded set and returned in place of "debug" on every later call, while
                // a missing field leaves "debug" in place and retries.
                cf.build_type.set((String) ((Class) buildConfigClass.get()).getDeclaredField("BUILD_TYPE").get(null));
                cf.buildTypeLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (String) cf.build_type.get();
    }

    public static String getMtlBuildId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83749")) {
            return (String) ipChange.ipc$dispatch("83749", new Object[0]);
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.mtlBuildIdLoaded.get() && buildConfigClass != null) {
                // As with BUILD_TYPE, a null MTL_BUILD_ID is cached and replaces the "unknow"
                // default for good, while a failed read keeps "unknow" and retries next call.
                cf.mtlBuildId.set((String) ((Class) buildConfigClass.get()).getDeclaredField("MTL_BUILD_ID").get(null));
                cf.mtlBuildIdLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (String) cf.mtlBuildId.get();
    }

    /**
     * Lazy read of PRE_INSTALL; false until a read succeeds.
     */
    public static boolean isPreInstall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83757")) {
            return ((Boolean) ipChange.ipc$dispatch("83757", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.preInstallLoaded.get() && buildConfigClass != null) {
                cf.preInstall.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("PRE_INSTALL").get(null)).booleanValue());
                cf.preInstallLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.preInstall.get();
    }

    /**
     * Same lazy read and cache for its own field, separate from PRE_INSTALL.
     */
    public static boolean isPreHuawei() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83753")) {
            return ((Boolean) ipChange.ipc$dispatch("83753", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.preHuaweiLoaded.get() && buildConfigClass != null) {
                cf.preHuawei.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("PRE_HUAWEI").get(null)).booleanValue());
                cf.preHuaweiLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.preHuawei.get();
    }

    /**
     * Lazy read of APM_LOG; false until a read succeeds.
     */
    public static boolean isApmLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83718")) {
            return ((Boolean) ipChange.ipc$dispatch("83718", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.apmLogLoaded.get() && buildConfigClass != null) {
                cf.apmLog.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("APM_LOG").get(null)).booleanValue());
                cf.apmLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.apmLog.get();
    }

    /**
     * Lazy read of BAYONET; false until a read succeeds.
     */
    public static boolean isBayonet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83724")) {
            return ((Boolean) ipChange.ipc$dispatch("83724", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.bayonetLoaded.get() && buildConfigClass != null) {
                cf.bayonet.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("BAYONET").get(null)).booleanValue());
                cf.bayonetLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.bayonet.get();
    }

    /**
     * ALTRIAX_LOG and ALTRIAX_LAUNCHTIME_LOG below are distinct fields with distinct cache pairs,
     * so enabling one says nothing about the other.
     */
    public static boolean isAltriaxLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83710")) {
            return ((Boolean) ipChange.ipc$dispatch("83710", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.altriaxLogLoaded.get() && buildConfigClass != null) {
                cf.altriaxLog.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("ALTRIAX_LOG").get(null)).booleanValue());
                cf.altriaxLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.altriaxLog.get();
    }

    /**
     * Lazy read of ALTRIAX_LAUNCHTIME_LOG, returning the cached value or false while the read
     * keeps failing.
     */
    public static boolean isAltriaxLaunchtimeLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83698")) {
            return ((Boolean) ipChange.ipc$dispatch("83698", new Object[0])).booleanValue();
        }
        BuildFlags cf = getInstance();
        try {
            if (!cf.altriaxLaunchtimeLogLoaded.get() && buildConfigClass != null) {
                cf.altriaxLaunchtimeLog.set(((Boolean) ((Class) buildConfigClass.get()).getDeclaredField("ALTRIAX_LAUNCHTIME_LOG").get(null)).booleanValue());
                cf.altriaxLaunchtimeLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cf.altriaxLaunchtimeLog.get();
    }
}
