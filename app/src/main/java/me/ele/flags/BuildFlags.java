/*
 * Exposes build-time switches and strings as static getters, each read lazily by reflection from
 * static fields of the me.ele.BuildConfig class and cached in a singleton built through a holder
 * class. The private constructor seeds every value with a default and looks the class up by name;
 * each flag getter calls getInstance and, on its first successful read, copies the named field
 * into its holder and raises the matching loaded flag. A read that throws is printed and
 * swallowed, which leaves the default in place and the loaded flag false, so later calls try
 * again.
 */
package me.ele.flags;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BuildFlags {
    private static transient IpChange $ipChange;
    /**
     * Static, yet assigned only in the instance constructor, so it stays null until getInstance
     * first builds the singleton; every getter calls getInstance before its null check. If the
     * class lookup fails, it holds a reference whose get returns null.
     */
    @Nullable
    private static AtomicReference<Class<?>> buildConfigClass;
    /**
     * Each value below is paired with a loaded flag: the value holds the default until a
     * reflective read succeeds, and the flag, once true, stops further reads. All of them are
     * assigned only in the constructor.
     */
    private AtomicBoolean altriaxLaunchtimeLog;
    private AtomicBoolean altriaxLaunchtimeLogLoaded;
    private AtomicBoolean altriaxLog;
    private AtomicBoolean altriaxLogLoaded;
    /**
     * A String reference rather than an AtomicBoolean, so unlike the boolean holders it can come
     * to hold null.
     */
    private AtomicReference<String> buildType;
    private AtomicBoolean buildTypeLoaded;
    private AtomicBoolean apmLog;
    private AtomicBoolean apmLogLoaded;
    private AtomicBoolean bayonet;
    private AtomicBoolean bayonetLoaded;
    private AtomicBoolean codeCoverEnable;
    private AtomicBoolean codeCoverEnableLoaded;
    private AtomicBoolean traceEnable;
    private AtomicBoolean traceEnableLoaded;
    private AtomicBoolean traceDebug;
    private AtomicBoolean traceDebugLoaded;
    private AtomicBoolean releaseDebugTool;
    private AtomicBoolean releaseDebugToolLoaded;
    private AtomicBoolean traceGray;
    private AtomicBoolean traceGrayLoaded;
    private AtomicBoolean grayPublish;
    private AtomicBoolean grayPublishLoaded;
    private AtomicBoolean debugCodeCover;
    private AtomicBoolean debugCodeCoverLoaded;
    private AtomicBoolean delResolutionRes;
    private AtomicBoolean delResolutionResLoaded;
    private AtomicBoolean remoteSo;
    private AtomicBoolean remoteSoLoaded;
    private AtomicBoolean debug;
    private AtomicBoolean debugLoaded;
    private AtomicBoolean launchCheck;
    private AtomicBoolean launchCheckLoaded;
    private AtomicBoolean memoryDetect;
    private AtomicBoolean memoryDetectLoaded;
    /**
     * Starts as "unknow" and keeps that text until MTL_BUILD_ID is read.
     */
    private AtomicReference<String> mtlBuildId;
    private AtomicBoolean mtlBuildIdLoaded;
    private AtomicBoolean preHuawei;
    private AtomicBoolean preHuaweiLoaded;
    private AtomicBoolean preInstall;
    private AtomicBoolean preInstallLoaded;

    /**
     * Holder idiom: the JVM initializes InstanceHolder, and so builds the one BuildFlags, on first
     * access to instance, and class initialization runs it once even under concurrent first calls.
     */
    public static class InstanceHolder {
        private static final BuildFlags instance = new BuildFlags();
    }

    /**
     * Defaults: every boolean false, buildType "debug", mtlBuildId "unknow", every loaded flag
     * false. These are what the getters return whenever the matching BuildConfig field cannot be
     * read.
     */
    private BuildFlags() {
        this.debug = new AtomicBoolean(false);
        this.buildType = new AtomicReference<>("debug");
        this.apmLog = new AtomicBoolean(false);
        this.bayonet = new AtomicBoolean(false);
        this.mtlBuildId = new AtomicReference<>("unknow");
        this.preHuawei = new AtomicBoolean(false);
        this.preInstall = new AtomicBoolean(false);
        this.codeCoverEnable = new AtomicBoolean(false);
        this.traceEnable = new AtomicBoolean(false);
        this.traceDebug = new AtomicBoolean(false);
        this.releaseDebugTool = new AtomicBoolean(false);
        this.traceGray = new AtomicBoolean(false);
        this.grayPublish = new AtomicBoolean(false);
        this.debugCodeCover = new AtomicBoolean(false);
        this.delResolutionRes = new AtomicBoolean(false);
        this.remoteSo = new AtomicBoolean(false);
        this.altriaxLog = new AtomicBoolean(false);
        this.altriaxLaunchtimeLog = new AtomicBoolean(false);
        this.launchCheck = new AtomicBoolean(false);
        this.debugLoaded = new AtomicBoolean(false);
        this.buildTypeLoaded = new AtomicBoolean(false);
        this.apmLogLoaded = new AtomicBoolean(false);
        this.bayonetLoaded = new AtomicBoolean(false);
        this.mtlBuildIdLoaded = new AtomicBoolean(false);
        this.preHuaweiLoaded = new AtomicBoolean(false);
        this.preInstallLoaded = new AtomicBoolean(false);
        this.codeCoverEnableLoaded = new AtomicBoolean(false);
        this.traceEnableLoaded = new AtomicBoolean(false);
        this.traceDebugLoaded = new AtomicBoolean(false);
        this.releaseDebugToolLoaded = new AtomicBoolean(false);
        this.traceGrayLoaded = new AtomicBoolean(false);
        this.grayPublishLoaded = new AtomicBoolean(false);
        this.debugCodeCoverLoaded = new AtomicBoolean(false);
        this.delResolutionResLoaded = new AtomicBoolean(false);
        this.remoteSoLoaded = new AtomicBoolean(false);
        this.altriaxLogLoaded = new AtomicBoolean(false);
        this.altriaxLaunchtimeLogLoaded = new AtomicBoolean(false);
        this.launchCheckLoaded = new AtomicBoolean(false);
        this.memoryDetectLoaded = new AtomicBoolean(false);
        this.memoryDetect = new AtomicBoolean(false);
        // The AtomicReference is created before the lookup, so if Class.forName throws, for
        // example ClassNotFoundException, buildConfigClass is non-null but empty; the exception is
        // printed and construction continues.
        try {
            buildConfigClass = new AtomicReference<>();
            buildConfigClass.set(Class.forName("me.ele.BuildConfig"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the holder's instance; the first call triggers the constructor and with it the
     * BuildConfig lookup.
     */
    public static BuildFlags getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100139")) {
            return (BuildFlags) change.ipc$dispatch("100139", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Worked case: on the first call with DEBUG = true, debugLoaded is false, so the static field
     * is read with get(null), debug becomes true and then debugLoaded becomes true. Later calls
     * skip the try body and return true from the cache.
     */
    public static boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100135")) {
            return ((Boolean) change.ipc$dispatch("100135", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            // Two threads may both see debugLoaded false and both read the field; each stores the
            // value it read, so the race only repeats work.
            if (!instance.debugLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("DEBUG");
                // The value is stored before the loaded flag is raised, so a thread that sees the
                // flag true never skips the read and then returns the stale false default.
                instance.debug.set((Boolean) declaredField.get(null));
                instance.debugLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.debug.get();
    }

    /**
     * If BuildConfig lacks CODE_COVER_ENABLE, getDeclaredField throws NoSuchFieldException, which
     * is printed; codeCoverEnableLoaded stays false, so each later call looks the field up again
     * and prints again while returning false.
     */
    public static boolean isCodeCoverEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100151")) {
            return ((Boolean) change.ipc$dispatch("100151", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.codeCoverEnableLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("CODE_COVER_ENABLE");
                // The cast and the unboxing into set(boolean) can fail: a non-Boolean value throws
                // ClassCastException and a null Boolean throws NullPointerException, both caught
                // below, leaving false.
                instance.codeCoverEnable.set((Boolean) declaredField.get(null));
                instance.codeCoverEnableLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.codeCoverEnable.get();
    }

    /**
     * If the class lookup in the constructor failed, buildConfigClass.get() returns null and
     * getDeclaredField throws NullPointerException, which is caught; false is then returned on
     * every call.
     */
    public static boolean isLaunchCheck() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100158")) {
            return ((Boolean) change.ipc$dispatch("100158", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.launchCheckLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("LAUNCH_CHECK");
                instance.launchCheck.set((Boolean) declaredField.get(null));
                instance.launchCheckLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.launchCheck.get();
    }

    /**
     * memoryDetect is created last in the constructor, after its loaded flag, but both exist
     * before any getter runs, because getInstance returns only a fully built instance.
     */
    public static boolean isMemoryDetect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100161")) {
            return ((Boolean) change.ipc$dispatch("100161", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.memoryDetectLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("MEMORY_DETECT");
                instance.memoryDetect.set((Boolean) declaredField.get(null));
                instance.memoryDetectLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.memoryDetect.get();
    }

    /**
     * Only a successful read raises traceEnableLoaded; a false read from TRACE_ENABLE is cached
     * just like true, so after one success the field is not read again.
     */
    public static boolean isTraceEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100168")) {
            return ((Boolean) change.ipc$dispatch("100168", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.traceEnableLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("TRACE_ENABLE");
                instance.traceEnable.set((Boolean) declaredField.get(null));
                instance.traceEnableLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.traceEnable.get();
    }

    /**
     * get(null) works because the field is static. getDeclaredField also finds a private field,
     * but reading a non-public one without setAccessible throws IllegalAccessException, which is
     * caught with the default kept.
     */
    public static boolean isTraceDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100167")) {
            return ((Boolean) change.ipc$dispatch("100167", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.traceDebugLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("TRACE_DEBUG");
                instance.traceDebug.set((Boolean) declaredField.get(null));
                instance.traceDebugLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.traceDebug.get();
    }

    /**
     * Returns false until RELEASE_DEBUG_TOOL has been read; after that the result does not change,
     * because no method in this class resets the loaded flag.
     */
    public static boolean isReleaseDebugTool() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100162")) {
            return ((Boolean) change.ipc$dispatch("100162", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.releaseDebugToolLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("RELEASE_DEBUG_TOOL");
                instance.releaseDebugTool.set((Boolean) declaredField.get(null));
                instance.releaseDebugToolLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.releaseDebugTool.get();
    }

    /**
     * Caught exceptions go only to printStackTrace, so callers cannot tell a false that was read
     * from a failed read.
     */
    public static boolean isTraceGray() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100170")) {
            return ((Boolean) change.ipc$dispatch("100170", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.traceGrayLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("TRACE_GRAY");
                instance.traceGray.set((Boolean) declaredField.get(null));
                instance.traceGrayLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.traceGray.get();
    }

    public static boolean isGrayPublish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100157")) {
            return ((Boolean) change.ipc$dispatch("100157", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.grayPublishLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("GRAY_PUBLISH");
                instance.grayPublish.set((Boolean) declaredField.get(null));
                instance.grayPublishLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.grayPublish.get();
    }

    public static boolean isDebugCodeCover() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100153")) {
            return ((Boolean) change.ipc$dispatch("100153", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.debugCodeCoverLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("DEBUG_CODE_COVER");
                instance.debugCodeCover.set((Boolean) declaredField.get(null));
                instance.debugCodeCoverLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.debugCodeCover.get();
    }

    public static boolean isDelResolutionRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100154")) {
            return ((Boolean) change.ipc$dispatch("100154", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.delResolutionResLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("DEL_RESOLUTION_RES");
                instance.delResolutionRes.set((Boolean) declaredField.get(null));
                instance.delResolutionResLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.delResolutionRes.get();
    }

    public static boolean isRemoteSo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100165")) {
            return ((Boolean) change.ipc$dispatch("100165", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.remoteSoLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("REMOTE_SO");
                instance.remoteSo.set((Boolean) declaredField.get(null));
                instance.remoteSoLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.remoteSo.get();
    }

    /**
     * Returns "debug" until BUILD_TYPE is read. A String value is stored as is, including null: if
     * BUILD_TYPE were null, this returns null, buildTypeLoaded becomes true, and null stays cached
     * from then on.
     */
    public static String getBuildType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100130")) {
            return (String) change.ipc$dispatch("100130", new Object[0]);
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.buildTypeLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("BUILD_TYPE");
                instance.buildType.set((String) declaredField.get(null));
                instance.buildTypeLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.buildType.get();
    }

    /**
     * Example: with MTL_BUILD_ID absent, NoSuchFieldException is printed and "unknow" is returned;
     * a non-String value such as an Integer throws ClassCastException and gives the same result.
     */
    public static String getMtlBuildId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100141")) {
            return (String) change.ipc$dispatch("100141", new Object[0]);
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.mtlBuildIdLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("MTL_BUILD_ID");
                instance.mtlBuildId.set((String) declaredField.get(null));
                instance.mtlBuildIdLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.mtlBuildId.get();
    }

    /**
     * Defaults to false, and reads PRE_INSTALL again on each call until one read succeeds.
     */
    public static boolean isPreInstall() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100146")) {
            return ((Boolean) change.ipc$dispatch("100146", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.preInstallLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("PRE_INSTALL");
                instance.preInstall.set((Boolean) declaredField.get(null));
                instance.preInstallLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.preInstall.get();
    }

    public static boolean isPreHuawei() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100143")) {
            return ((Boolean) change.ipc$dispatch("100143", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.preHuaweiLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("PRE_HUAWEI");
                instance.preHuawei.set((Boolean) declaredField.get(null));
                instance.preHuaweiLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.preHuawei.get();
    }

    /**
     * The dispatch branch unboxes its Boolean outside the try block, so a null from ipc$dispatch
     * would reach the caller as NullPointerException.
     */
    public static boolean isApmLog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100120")) {
            return ((Boolean) change.ipc$dispatch("100120", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.apmLogLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("APM_LOG");
                instance.apmLog.set((Boolean) declaredField.get(null));
                instance.apmLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.apmLog.get();
    }

    public static boolean isBayonet() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100123")) {
            return ((Boolean) change.ipc$dispatch("100123", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.bayonetLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("BAYONET");
                instance.bayonet.set((Boolean) declaredField.get(null));
                instance.bayonetLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.bayonet.get();
    }

    /**
     * Each flag has its own loaded flag, so reading ALTRIAX_LOG says nothing about
     * ALTRIAX_LAUNCHTIME_LOG; each one is read on its own first call.
     */
    public static boolean isAltriaxLog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100112")) {
            return ((Boolean) change.ipc$dispatch("100112", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.altriaxLogLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("ALTRIAX_LOG");
                instance.altriaxLog.set((Boolean) declaredField.get(null));
                instance.altriaxLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.altriaxLog.get();
    }

    /**
     * Adding a flag takes a value field and a loaded field, both created in the constructor, plus
     * a getter like this one; the return line sits outside the try, so a value field left
     * uncreated would throw NullPointerException to the caller.
     */
    public static boolean isAltriaxLaunchtimeLog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "100107")) {
            return ((Boolean) change.ipc$dispatch("100107", new Object[0])).booleanValue();
        }
        BuildFlags instance = getInstance();
        try {
            if (!instance.altriaxLaunchtimeLogLoaded.get() && buildConfigClass != null) {
                Field declaredField = buildConfigClass.get().getDeclaredField("ALTRIAX_LAUNCHTIME_LOG");
                instance.altriaxLaunchtimeLog.set((Boolean) declaredField.get(null));
                instance.altriaxLaunchtimeLogLoaded.set(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return instance.altriaxLaunchtimeLog.get();
    }
}
