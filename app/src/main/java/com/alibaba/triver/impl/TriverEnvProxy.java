/*
 * Supplies the environment service for the mini-app runtime: the host Application, the most recent
 * foreground Activity, the sub-process index and locale data. The constructor registers lifecycle
 * callbacks on the Application that keep mActivity and mActivityCount current, and getTopActivity
 * reads that state. App name, group and version come from IEnvProxy through RVProxy, while several
 * remaining methods return fixed values. Calling init before constructing an instance lets the
 * constructor register on the given Application instead of one found by reflection.
 */
package com.alibaba.triver.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.utils.FileUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Currency;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class TriverEnvProxy implements RVEnvironmentService {
    private static final String TAG = "TriverEnvProxy";
    /**
     * Shared by all instances; it is set by init or lazily by getSystemApp, and the locale getters
     * read it directly.
     */
    private static Application sApplication;
    /**
     * Last activity reported as created, started or resumed; it is handed out only wrapped in a
     * WeakReference.
     */
    private Activity mActivity;
    /**
     * Count of started minus stopped activities, used to decide when the cached activity may be
     * dropped.
     */
    private int mActivityCount = 0;

    public TriverEnvProxy() {
        getApplicationContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivity = activity;
                mActivityCount += 1;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount -= 1;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when no activity is started, so destroying an
                // activity while another one is still started leaves mActivity unchanged.
                if (mActivityCount == 0) {
                    mActivity = null;
                }
            }
        });
    }

    public static void init(Application application) {
        sApplication = application;
    }

    @Override
    public Application getApplicationContext() {
        // Falls back to the reflective lookup; if that returns null the field stays null and the
        // lookup is tried again on the next call.
        if (sApplication == null) {
            sApplication = getSystemApp();
        }
        return sApplication;
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // A new WeakReference is built on each call; it holds null when no activity has been
        // tracked yet or after it was cleared.
        return new WeakReference<>(mActivity);
    }


    @Override
    public int getLpid() {
        try {
            // The main process is reported as index 0.
            if (ProcessUtils.isMainProcess()) {
                return 0;
            }
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = PrivacyApi.getRunningAppProcesses(am);
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    String processName = info.processName;
                    if (!TextUtils.isEmpty(processName)) {
                        // The last character of the process name is taken as the index, e.g. a
                        // process named "app:sub3" gives 3; a non-digit last character throws
                        // NumberFormatException, which the catch logs before 0 is returned.
                        return Integer.valueOf(processName.substring(processName.length() - 1));
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // Also reached when no running process matches the current pid.
        return 0;
    }

    @Override
    public Resources getResources(@Nullable String source) {
        return getApplicationContext().getResources();
    }

    @Override
    public String getProductVersion() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appVersion");
    }

    @Override
    public String convertPlatform(String srcPlatform) {
        // TextUtils.equals accepts null, so null or any value other than "1" maps to "TB".
        if (TextUtils.equals("1", srcPlatform))
            return "AP";
        else
            return "TB";
    }

    private static Application getSystemApp() {
        try {
            // The static currentActivityThread method yields the thread instance, and its private
            // mInitialApplication field holds the Application, which is why setAccessible is
            // needed.
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClazz.getDeclaredMethod("currentActivityThread");
            Field initialApplicationField = activityThreadClazz.getDeclaredField("mInitialApplication");
            initialApplicationField.setAccessible(true);
            // A null receiver is passed because currentActivityThread is static.
            Object activityThread = PrivacyApi.invoke(currentActivityThreadMethod, null);
            Application initialApplication = (Application) initialApplicationField.get(activityThread);
            return initialApplication;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public String getAppName() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appName");
    }

    @Override
    public String getAppGroup() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("appGroup");
    }

    @Override
    public String getAppExternalStoragePath() {
        return FileUtil.getSDPath(getApplicationContext());
    }

    @Override
    public String getAppLanguage() {
        // Precondition: sApplication must already be set by init or by getApplicationContext,
        // since this reads the field directly; the same holds for the region and currency getters.
        Resources resources = sApplication.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            return resources.getConfiguration().locale.getLanguage();
        }
        return null;
    }

    @Override
    public String getAppRegion() {
        Resources resources = sApplication.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            return resources.getConfiguration().locale.getCountry();
        }
        return null;
    }

    @Override
    public String getAppCurrency() {
        Resources resources = sApplication.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            // The currency is derived from the locale's country, e.g. a locale of en_US gives USD.
            Currency currency = Currency.getInstance(resources.getConfiguration().locale);
            if (currency != null) {
                return currency.getCurrencyCode();
            }
        }
        return null;
    }

    /**
     * This and the following methods return fixed defaults: platform "TB", no app id from URLs,
     * layout direction 0, no product id, never running in the background, and openUrl does
     * nothing.
     */
    @Override
    public String defaultPlatform() {
        return "TB";
    }

    @Nullable
    @Override
    public String extractAppIdFromUrl(String url) {
        return null;
    }

    @Override
    public int getAppLayoutDirection() {
        return 0;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public void openUrl(String url) {

    }
}
