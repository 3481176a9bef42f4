/*
 * Everything lives in static fields shared by the whole process, with no locking, so any value
 * read before init or before the launch code sets it is still its default. init stores the
 * application, takes the names, version and oat delay from the options when they are given, falls
 * back to the app's package name, reads the debuggable flag and starts tracking the top activity.
 * The post methods send work to the main thread through the options' handler or, when there is
 * none, through one bound to the main looper.
 */
package com.taobao.android.launcher.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;
import com.taobao.android.launcher.config.Configuration;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * What the launch framework knows about this process: the application and its names and
 * version, the launch configuration and scheduler, device grade, the measured phase costs (the
 * m* fields, in milliseconds), and the activity on top. init fills the first part from the
 * launch options; the rest is set by the launch code as it runs.
 */
public class LauncherRuntime {

    public static Application application;
    /**
     * The same object as application once init has run.
     */
    public static Context context;
    public static String packageName;
    public static String processName;
    public static String mainProcess;
    public static String channelProcess;
    public static String windmillProcess;
    public static String appVersion;
    public static String ttid;
    public static String packageTag;
    public static boolean debuggable;
    /**
     * Starts as true; nothing here clears it.
     */
    public static boolean cold = true;
    public static boolean dex2oat;
    /**
     * 30 * 1000 = 30000 until init is given options, which then always replace it with their own
     * value.
     */
    public static long idleStartOatThreadDelay = 30 * 1000L;

    public static Configuration configuration;
    public static OnDemandReceiver receiver;
    public static WeakReference<Activity> topActivityRef;

    /**
     * Holds -1 until the launch code sets a grade; deviceScore likewise.
     */
    public static int deviceLevel = -1;
    public static float deviceScore = -1;

    public static Map<String, List<String>> scenesPageMap;
    /** Per launch task: 1 when it ran successfully, 0 when it failed or was skipped. */
    public static ConcurrentHashMapX<String, Integer> taskStatus = new ConcurrentHashMapX<>();
    /** Per launch task: how long it ran, in ms. */
    public static ConcurrentHashMapX<String, Long> taskTimes = new ConcurrentHashMapX<>();

    public static long mLaunch;
    public static long mMiniLaunch;
    public static long mFront;
    public static long mSecurityGuard;
    public static long mBF;
    public static long mFA;
    public static long mFMiniA;
    public static long mAC;
    public static long mAHead;
    public static long mATail;
    public static long mAMiniC;
    public static long mAMiniHead;
    public static long mAMiniTail;

    private static Options options;
    private static Handler mainHandler;

    public static void init(Application app, Options launchOptions) {
        application = app;
        context = app;
        options = launchOptions;
        // A handler supplied in the options takes precedence; otherwise one bound to the main
        // looper is made, so posted tasks run on the main thread in both cases.
        mainHandler = launchOptions != null && launchOptions.mainHandler != null
                ? launchOptions.mainHandler : new Handler(Looper.getMainLooper());
        // With null options the names, version and delay keep their earlier values.
        if (launchOptions != null) {
            packageName = launchOptions.packageName;
            processName = launchOptions.processName;
            mainProcess = launchOptions.mainProcess;
            channelProcess = launchOptions.channelProcess;
            windmillProcess = launchOptions.windmillProcess;
            appVersion = launchOptions.appVersion;
            idleStartOatThreadDelay = launchOptions.idleStartOatThreadDelay;
        }
        // Falls back to the app's package name only when the options gave none.
        if (packageName == null && app != null) {
            packageName = app.getPackageName();
        }
        if (app != null) {
            // Tests the FLAG_DEBUGGABLE bit in the application's flags.
            debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // Each call to init registers another tracker with the application.
            app.registerActivityLifecycleCallbacks(new TopActivityTracker());
        }
    }

    public static Options getOptions() {
        return options;
    }

    private static Handler handler() {
        // Covers posts made before init: a main-looper handler is created lazily and then kept.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void postUITask(Runnable task) {
        handler().post(task);
    }

    public static void postUIDelayedTask(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public static void postAtFrontOfQueue(Runnable task) {
        // Runs the task before anything already queued on the main thread.
        handler().postAtFrontOfQueue(task);
    }

    /**
     * Keeps topActivityRef on the activity most recently resumed.
     */
    private static final class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Updated on creation and again on resume, so it follows whichever of the two happened
            // last; the weak reference lets the activity be collected, after which get returns
            // null.
            topActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
