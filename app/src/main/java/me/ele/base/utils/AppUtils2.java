/*
 * Gathers app and device facts, records launch timestamps, picks environment-dependent keys and
 * hosts, and throttles repeated launches. Version name and code are read from PackageManager and
 * cached together in volatile statics, so whichever getter succeeds first fills both caches.
 * Launch, install and version-start times are written to shared preferences by a runnable that
 * recordAppTimesAndRun hands to TaskCoordinator, and the matching getters read them back. The key
 * and host selectors all branch on isProduction, which reads a stored preference, and then on
 * isPpe, which reads DebugConfig. Most methods first check $ipChange and, when support returns
 * true, forward their arguments to ipc$dispatch and return its result instead of running their own
 * body.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;

import p.r.o.x.y.PrivacyApi;

public class AppUtils2 {

    /**
     * Consulted at the start of most methods; the shown code never assigns it.
     */
    private static transient IpChange $ipChange;
    /**
     * Preference keys for the launch records. The getters read each one with a default of -1,
     * which therefore means nothing has been stored yet.
     */
    public static final String APP_START_TIME_KEY = "SP_KEY_APPSTARTTIME";
    public static final String APP_INSTALL_TIME_KEY = "SP_KEY_APPINSTALLTIME";
    public static final String APP_VERSION_START_TIME_KEY = "SP_KEY_APPVERSIONSTARTTIME";
    public static final String APP_VERSION_CODE_KEY = "SP_KEY_APPVERSIONCODE";
    public static final String APP_NAME = "demoapp";
    public static final String PACKAGE_PREFIX = "me.ele";
    public static String APP_KEY_BASE = "YOUR_BASE_APP_KEY";
    public static String APP_KEY_PPE = "YOUR_APP_KEY";
    public static String APP_KEY_ONLINE = "YOUR_APP_KEY";
    private static final String IS_IN_BACKGROUND_KEY = "isInBackground";
    private static final String MSG_ACS_TEST_HOST = "msgacs.waptest.taobao.com";
    private static final String MSG_ACS_HOST = "msgacs.wapa.taobao.com";
    private static final String OPEN_ACS_HOST = "openacs.m.taobao.com";

    private static final String ACS_TEST_HOST = "acs.waptest.taobao.com";
    private static final String ACS_HOST = "acs.wapa.taobao.com";
    private static final String OPEN_JM_ACS_HOST = "openjmacs.m.taobao.com";
    /**
     * Caches shared by getVersionName and getVersionName's sibling getVersionCode. A code of -1
     * means not yet filled. Two threads may both query PackageManager at once, but both would
     * write the same values.
     */
    private static volatile String cachedVersionName;
    private static volatile int cachedVersionCode = -1;
    private static volatile String cachedUserAgent;

    private AppUtils2() {
    }

    /**
     * Returns the cached name when it is non-empty; otherwise it queries the package and fills
     * both caches. On NameNotFoundException it returns "0.0.0" and leaves the caches untouched, so
     * the next call queries again.
     */
    public static String getVersionName(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83349")) {
            return (String) ipChange$.ipc$dispatch("83349", new Object[]{context});
        }
        String version = "0.0.0";
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            cachedVersionName = version;
            cachedVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the application's meta-data bundle, or null when the package lookup fails. The
     * bundle itself can also be null when the manifest declares no meta-data.
     */
    public static Bundle getMetaData(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83291")) {
            return (Bundle) ipChange$.ipc$dispatch("83291", new Object[]{context});
        }
        PackageManager pm = context.getPackageManager();
        try {
            Bundle metaData = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getVersionName, this catches any Exception and falls back to 1. The cache test uses
     * >= 0, so a real version code of 0 is still served from the cache.
     */
    public static int getVersionCode(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83332")) {
            return (Integer) ipChange$.ipc$dispatch("83332", new Object[]{context});
        }
        int versionCode = 1;
        if (cachedVersionCode >= 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            cachedVersionCode = versionCode;
            cachedVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getDeviceModel() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83298")) {
            return (String) ipChange$.ipc$dispatch("83298", new Object[0]);
        }
        // Joins the model and the OS release with a space, e.g. model "X1" and release "13" give
        // "X1 13".
        return android.os.Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    /**
     * Synchronized on the class. It asks PrivacyApi.getRunningTasks for a single task and loads
     * the class of that task's top activity by name. If the class cannot be loaded, it returns
     * null.
     */
    public synchronized static Class<? extends Activity> getTopActivityClass(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83247")) {
            return (Class) ipChange$.ipc$dispatch("83247", new Object[]{context});
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = ((ActivityManager.RunningTaskInfo) PrivacyApi.getRunningTasks(am, 1).get(0)).topActivity;
        String className = cn.getClassName();
        Class<Activity> cls = null;
        try {
            cls = (Class<Activity>) Class.forName(className);
        } catch (Exception e) {
            // noop
        }
        return cls;
    }

    /**
     * Schedules the timestamp recording through TaskCoordinator, then calls
     * DeviceInfo2.initUserAgent right after execute returns. It does not wait for the recording,
     * so uaInitCb is not ordered after the preference writes.
     */
    public static void recordAppTimesAndRun(final Context context, Runnable uaInitCb) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83168")) {
            ipChange$.ipc$dispatch("83168", new Object[]{context, uaInitCb});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "83455")) {
                    ipChange$.ipc$dispatch("83455", new Object[]{this});
                    return;
                }
                // One timestamp is used for every write, so on the very first launch the start,
                // install and version-start times are identical.
                long currTime = System.currentTimeMillis();
                SharedPreferencesUtils2.putLong(APP_START_TIME_KEY, currTime, context);
                // Install time is written only while it is still absent, so it keeps the time of
                // the first recorded launch.
                if (getAppInstallTime(context) == -1) {
                    SharedPreferencesUtils2.putLong(APP_INSTALL_TIME_KEY, currTime, context);
                }
                // The version start is reset when it is absent or the stored code differs from the
                // current one. For example, stored 120 and current 121 record a new start time and
                // store 121. The -1 default never equals a non-negative code, so a missing stored
                // code also triggers a reset.
                if (getAppVersionStartTime(context) == -1
                        || getVersionCode(context) != SharedPreferencesUtils2.getInt(APP_VERSION_CODE_KEY, context, -1)) {
                    SharedPreferencesUtils2.putLong(APP_VERSION_START_TIME_KEY, currTime, context);
                    SharedPreferencesUtils2.putInt(APP_VERSION_CODE_KEY, getVersionCode(context), context);
                }
            }
        });

        DeviceInfo2.initUserAgent(uaInitCb);
    }

    public static long getAppStartTime(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83282")) {
            return (Long) ipChange$.ipc$dispatch("83282", new Object[]{context});
        }
        // Launch time of the most recent recordAppTimesAndRun, or -1 before any has run.
        long l = SharedPreferencesUtils2.getLong(APP_START_TIME_KEY, context, -1);
        return l;
    }

    public static long getAppInstallTime(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83202")) {
            return (Long) ipChange$.ipc$dispatch("83202", new Object[]{context});
        }
        // Time of the first recorded launch, or -1 if none has been recorded.
        long l = SharedPreferencesUtils2.getLong(APP_INSTALL_TIME_KEY, context, -1);
        return l;
    }

    public static long getAppVersionStartTime(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83256")) {
            return (Long) ipChange$.ipc$dispatch("83256", new Object[]{context});
        }
        // Time of the first launch under the current version code, or -1 if none has been
        // recorded.
        long l = SharedPreferencesUtils2.getLong(APP_VERSION_START_TIME_KEY, context, -1);
        return l;
    }

    public static boolean isDebuggable(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83403")) {
            return ((Boolean) ipChange$.ipc$dispatch("83403", new Object[]{context})).booleanValue();
        }
        // Reads the debuggable flag from the installed application info. isDebugBuild instead
        // reads BuildConfig.DEBUG, and the two can disagree.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static String getUtdid(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83326")) {
            return (String) ipChange$.ipc$dispatch("83326", new Object[]{context});
        }
        // Any exception from UTDevice yields an empty string rather than propagating.
        try {
            return UTDevice.getUtdid(context);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getUserAgent() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83303")) {
            return (String) ipChange$.ipc$dispatch("83303", new Object[0]);
        }
        // Only a non-empty result is cached, so a failed build is retried on the next call.
        if (!TextUtils.isEmpty(cachedUserAgent)) {
            return cachedUserAgent;
        }
        try {
            BaseApplication application = BaseApplication.get();
            return cachedUserAgent = ChannelInfo.getChannel(application)
                    + "@" + APP_NAME + "_android_" + AppUtils2.getVersionName(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each isAtLeast check compares the running SDK level against one fixed API constant.
     */
    public static boolean isAtLeastLollipop() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83379")) {
            return ((Boolean) ipChange$.ipc$dispatch("83379", new Object[0])).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastKitKat() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83373")) {
            return ((Boolean) ipChange$.ipc$dispatch("83373", new Object[0])).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastMarshmallow() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83384")) {
            return ((Boolean) ipChange$.ipc$dispatch("83384", new Object[0])).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83391")) {
            return ((Boolean) ipChange$.ipc$dispatch("83391", new Object[0])).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Production takes precedence, and the PPE key applies only when not in production. When
     * neither holds, the online key is used. The key fields are public and non-final, so their
     * values are read at call time.
     */
    public static String getAppKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83208")) {
            return (String) ipChange$.ipc$dispatch("83208", new Object[0]);
        }
        String appKey = APP_KEY_ONLINE;
        if (isProduction()) {
            appKey = APP_KEY_ONLINE;
        } else if (isPpe()) {
            appKey = APP_KEY_PPE;
        }
        return appKey;
    }

    public static int getEnvType() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83185")) {
            return (Integer) ipChange$.ipc$dispatch("83185", new Object[0]);
        }
        // Returns 0 for online and 1 only for PPE outside production, mirroring the branching in
        // getAppKey.
        int envIndex = 0;
        if (!isProduction() && isPpe()) {
            envIndex = 1;
        }
        return envIndex;
    }

    public static String getAcsHost() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83269")) {
            return (String) ipChange$.ipc$dispatch("83269", new Object[0]);
        }
        // Production and the fallback case both use OPEN_ACS_HOST; only PPE outside production
        // switches to MSG_ACS_HOST.
        String acsHost = OPEN_ACS_HOST;
        if (isProduction()) {
            acsHost = OPEN_ACS_HOST;
        } else if (isPpe()) {
            acsHost = MSG_ACS_HOST;
        }
        return acsHost;
    }

    public static int getMaxConnections() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83275")) {
            return (Integer) ipChange$.ipc$dispatch("83275", new Object[0]);
        }
        // Returns 10 in every branch.
        int maxCon = 10;
        if (isProduction()) {
            maxCon = 10;
        } else if (isPpe()) {
            maxCon = 10;
        }
        return maxCon;
    }

    public static String getAcsJmHost() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83243")) {
            return (String) ipChange$.ipc$dispatch("83243", new Object[0]);
        }
        // Same branching as getAcsHost: ACS_HOST is chosen only for PPE outside production.
        String acsJmHost = OPEN_JM_ACS_HOST;
        if (isProduction()) {
            acsJmHost = OPEN_JM_ACS_HOST;
        } else if (isPpe()) {
            acsJmHost = ACS_HOST;
        }

        return acsJmHost;
    }

    public static String getAppKeyAndroid() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83194")) {
            return (String) ipChange$.ipc$dispatch("83194", new Object[0]);
        }
        // Appends a platform suffix to the selected key, e.g. key "K" becomes "K@android".
        return getAppKey() + "@android";
    }

    public static boolean isProduction() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83433")) {
            return ((Boolean) ipChange$.ipc$dispatch("83433", new Object[0])).booleanValue();
        }
        try {
            // Reads the "MTOP" entry from the "me.ele.assistant" preferences in private mode. A
            // missing entry defaults to "PRODUCTION", and any Throwable while reading falls
            // through to true, so production is the default whenever the setting cannot be read.
            SharedPreferences preferences = AppUtils2.getApplication().getSharedPreferences("me.ele.assistant", 0);
            String m = preferences.getString("MTOP", "PRODUCTION");
            return "PRODUCTION".equals(m);
        } catch (Throwable e) {

        }
        return true;
    }

    public static boolean isPpe() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83425")) {
            return ((Boolean) ipChange$.ipc$dispatch("83425", new Object[0])).booleanValue();
        }
        // Both conditions are required, and the env comparison is exact and case-sensitive.
        return DebugConfig.debug && "ppe".equals(DebugConfig.env);
    }

    /** The name most callers give isPpe. */
    public static boolean isPpeEnv() {
        return isPpe();
    }

    public static int getEnvironmentKey() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83258")) {
            return (Integer) ipChange$.ipc$dispatch("83258", new Object[0]);
        }

        // Unlike getAppKey and the host selectors, this checks only isPpe and not isProduction. It
        // therefore returns the PRE key whenever isPpe holds, even if isProduction is also true.
        int env = EnvEnum.ONLINE.getKey();
        if (AppUtils2.isPpe()) {
            env = EnvEnum.PRE.getKey();
        }
        return env;
    }

    public static boolean isAppInBackground() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83415")) {
            return ((Boolean) ipChange$.ipc$dispatch("83415", new Object[0])).booleanValue();
        }
        // Delegates to BaseApplication's own background tracking.
        return BaseApplication.isBackgroundRunning();
    }

    public static Application getApplication() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83213")) {
            return (Application) ipChange$.ipc$dispatch("83213", new Object[0]);
        }
        return BaseApplication.get();
    }

    public static Object getBuildConfigField(Context context, String field) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83222")) {
            return (Object) ipChange$.ipc$dispatch("83222", new Object[]{context, field});
        }
        // Loads the class named after getPackageName() plus ".BuildConfig" and reads the static
        // field reflectively. When the package name differs from the BuildConfig's package, the
        // lookup fails and null is returned. Only the three listed exceptions are caught; any
        // others propagate.
        LogUtil2.verbose("BuildConfig", field);
        try {
            Class clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            return clazz.getField(field).get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isDebugBuild(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "83178")) {
            return ((Boolean) ipChange$.ipc$dispatch("83178", new Object[]{context})).booleanValue();
        }
        // A missing class or field becomes false. A non-Boolean DEBUG field would fail the
        // unboxing cast below with ClassCastException.
        Object debug = getBuildConfigField(context, "DEBUG");
        LogUtil2.verbose("BuildConfig", String.valueOf(debug));
        if (debug == null) {
            debug = false;
        }
        LogUtil2.verbose("BuildConfig", String.valueOf(debug));
        return (boolean) debug;
    }

    /** Launches closer together than this are one tap that arrived twice. */
    private static final long LAUNCH_GUARD_MILLIS = 500;
    /**
     * Zero means no launch accepted yet. Both fields hold elapsedRealtime values, so wall-clock
     * changes do not affect the window.
     */
    private static long lastLaunchTime;
    private static long lastHomeLaunchTime;

    /** True when another launch went through less than half a second ago; else records this one. */
    public static synchronized boolean shouldBlockLaunch() {
        long now = android.os.SystemClock.elapsedRealtime();
        // Trace: last accepted 10000, now 10300, difference 300 < 500, so the launch is blocked
        // and the stored time stays 10000. A later call at 10600 gives 600, which is accepted. The
        // window therefore counts from the last accepted launch, not the last attempt.
        if (lastLaunchTime != 0 && now - lastLaunchTime < LAUNCH_GUARD_MILLIS) {
            return true;
        }
        // Only an accepted launch updates the stored time.
        lastLaunchTime = now;
        return false;
    }

    /** The same guard as {@link #shouldBlockLaunch()}, kept apart for the home screen. */
    public static synchronized boolean shouldSkipHomeLaunch() {
        // Uses its own timestamp, so home-screen launches and other launches throttle
        // independently.
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastHomeLaunchTime != 0 && now - lastHomeLaunchTime < LAUNCH_GUARD_MILLIS) {
            return true;
        }
        lastHomeLaunchTime = now;
        return false;
    }

    public static boolean isMiniAppDisabled() {
        // Constant result; no setting is consulted.
        return false;
    }

    /** A translucent status bar (and so an immersive layout) needs KitKat or later. */
    public static boolean supportsTranslucentStatus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * This and the next three methods each return supportsTranslucentStatus unchanged.
     */
    public static boolean isTranslucentStatusEnabled() {
        return supportsTranslucentStatus();
    }

    public static boolean isTranslucentStatusBar() {
        return supportsTranslucentStatus();
    }

    public static boolean isImmersiveSupported() {
        return supportsTranslucentStatus();
    }

    public static boolean isImmersive() {
        return supportsTranslucentStatus();
    }

    /** True when the device language is not Chinese. */
    public static boolean isInternational(Context context) {
        // A null locale counts as not international. The language comparison is exact, so any
        // language code other than "zh" returns true.
        java.util.Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && !"zh".equals(locale.getLanguage());
    }

    public static boolean isDebug(Context context) {
        // Alias of isDebuggable, so it reflects the manifest flag rather than BuildConfig.
        return isDebuggable(context);
    }

    public static boolean isProductionEnv() {
        // Alias of isProduction, with the same preference-based default of true.
        return isProduction();
    }
}
