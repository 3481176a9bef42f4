/*
 * Rewrites a launch intent before its activity starts and prepares split plugin bundles.
 * modifyLaunchIntent picks a branch from LaunchStrategy.linkToWeex: one sends data intents aimed
 * at the scheme route activity to the Weex page activity, the other sends intents whose URI has
 * skipSchemeRoute=1 to the UC web activity. Both go through redirectIntent, which swaps the
 * component, fills the intent from the URI via the router and sets the skip flag in LaunchConfig.
 * modifyPluginIntent and initPluginBundles drive SplitPluginManager, looking up the bundle that
 * declares an activity and installing its module.
 */
package me.ele.altriax.launch;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.tools.bundleInfo.BundleListing;
import com.taobao.tao.log.TLog;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.listener.ExtlinkLifeCycle;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.component.webcontainer.view2.WindVaneWebRoute2;
import me.ele.dynamic.hook.PluginHooker;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.flags.BuildFlags;
import me.ele.muise.h.WeexPageHandler;
import me.ele.router.IntentBuilder;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;

public class LaunchIntentModifier {

    private static transient IpChange $ipChange;

    public static final String SCHEME_ROUTE_ACTIVITY = "me.ele.application.ui.Launcher.SchemeRouteActivity";
    public static final String WEEX_PAGE_ACTIVITY = "me.ele.muise.page.WeexPageActivity";
    public static final String UC_WEB_ACTIVITY = "me.ele.component.webcontainer.view2.AppUCWeb2Activity";

    private static final String TAG = "LaunchIntentUpdateUtils";

    public static void modifyLaunchIntent(Application application, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101171")) {
            ipChange.ipc$dispatch("101171", new Object[]{application, intent});
            return;
        }
        // A null intent leaves nothing to rewrite, and no lifecycle callback is registered.
        if (intent == null) {
            Log.e(TAG, "intent is null, return");
            return;
        }

        // In the Weex branch, any exception is printed and the launch continues with the intent as
        // far as it was changed.
        if (LaunchStrategy.linkToWeex) {
            // 走weex分支
            TLog.loge("Launcher", TAG, "is link to weex, start to modify");
            try {
                ComponentName componentName = intent.getComponent();
                Uri uri = intent.getData();

                // Only intents that carry data and target the scheme route activity are
                // redirected; the URI is handed to both the redirect and the ExtlinkLifeCycle
                // callback.
                if (uri != null && componentName.getClassName()
                        .equals(SCHEME_ROUTE_ACTIVITY)) {
                    redirectIntent(intent, componentName, WEEX_PAGE_ACTIVITY, uri);
                    application.registerActivityLifecycleCallbacks(new ExtlinkLifeCycle(uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the H5 skip setting is on, the H5 branch is bypassed and the intent is left
            // untouched.
            if (LaunchConfig.LaunchSettings.isH5SkipScheme()) {
                return;
            }
            // 走H5
            try {
                ComponentName componentName = intent.getComponent();
                Uri uri = intent.getData();
                if (uri != null) {
                    String isSkip = uri.getQueryParameter("skipSchemeRoute");
                    TLog.loge("Launcher", TAG, "isSkip " + isSkip);
                    // The value must be non-empty and contained in "1", so only skipSchemeRoute=1
                    // passes; values such as 0, 2 or 11 fail.
                    if (!TextUtils.isEmpty(isSkip) && "1".contains(isSkip)) {
                        if (componentName.getClassName()
                                .equals(SCHEME_ROUTE_ACTIVITY)) {
                            redirectIntent(intent, componentName, UC_WEB_ACTIVITY, uri);
                            application.registerActivityLifecycleCallbacks(new ExtlinkLifeCycle(uri));
                        } else {
                            LaunchConfig.LaunchSettings.setSkipMsww(false);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initPluginBundles(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101198")) {
            ipChange.ipc$dispatch("101198", new Object[]{application});
            return;
        }

        // Treats the three brands as one group, compared without case.
        boolean isOppo = Build.BRAND.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("OnePlus") ||
                Build.BRAND.equalsIgnoreCase("realme");
        // On gray-publish builds, that brand group returns before any plugin setup.
        if (BuildFlags.isGrayPublish() && isOppo) {
            Log.e(TAG, "oppo return");
            return;
        }

        // Flexa setup runs only on API level 35 or higher, and its elapsed milliseconds are
        // logged.
        if (Build.VERSION.SDK_INT >= 35) {
            long s = System.currentTimeMillis();
            SplitPluginManager.getInstance().initFlexa(application);
            Log.e(TAG, "modifyPluginIntent cost: " + (System.currentTimeMillis() - s));
        }
    }

    public static void modifyPluginIntent(Application application, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101191")) {
            ipChange.ipc$dispatch("101191", new Object[]{application, intent});
            return;
        }

        // The instrumentation hook is installed first, so it runs even when the intent or
        // component checks below return early.
        PluginHooker.getInstance().hookInstrumentation(application.getApplicationContext());
        if (intent == null) {
            AppLogger.logWarn("Launcher", TAG, true, "modifyPluginIntent intent is null");
            return;
        }

        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            AppLogger.logWarn("Launcher", TAG, true, "modifyPluginIntent componentName is null");
            return;
        }

        Log.e(TAG, "modifyPluginIntent: " + componentName.getClassName());
        AppLogger.logWarn("Launcher", TAG, true, "componentName.getClassName() " + componentName.getClassName());
        // Bundle infos are loaded before the lookup so findBundleByActivity can search them.
        SplitPluginManager.getInstance().loadBundleInfos(application);
        BundleListing.BundleInfo bundleInfo = SplitPluginManager.getInstance().findBundleByActivity(componentName.getClassName());
        // No module is installed when no bundle declares the target activity.
        if (bundleInfo != null) {
            AppLogger.logWarn("Launcher", TAG, true, "componentName.getClassName() " + componentName.getClassName());
            Log.e(TAG, "modifyPluginIntent is  install: " + bundleInfo.featureName);
            SplitPluginManager.getInstance().installModule(application.getApplicationContext(), bundleInfo.featureName, null);
        }
    }

    /**
     * Mutates the given intent in place; callers pass either WEEX_PAGE_ACTIVITY or
     * UC_WEB_ACTIVITY.
     */
    private static void redirectIntent(Intent intent, ComponentName componentName, String targetActivity, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101209")) {
            ipChange.ipc$dispatch("101209", new Object[]{intent, componentName, targetActivity, uri});
            return;
        }

        // Keeps the original package name and changes only the activity class.
        intent.setComponent(new ComponentName(componentName.getPackageName(), targetActivity));
        intent.putExtra("isColdLauncherSkip", true);
        RouteRequest request = RouteRequest.newBuilder(BaseApplication.get(), uri)
                .build();
        // The router fills the intent using the handler class that matches the target; a
        // RouteException is printed and the steps after it still run.
        if (TextUtils.equals(targetActivity, UC_WEB_ACTIVITY)) {
            try {
                IntentBuilder.buildIntent(request, WindVaneWebRoute2.class, intent);
            } catch (RouteException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(targetActivity, WEEX_PAGE_ACTIVITY)) {
            try {
                IntentBuilder.buildIntent(request, WeexPageHandler.class, intent);
            } catch (RouteException e) {
                e.printStackTrace();
            }
        }
        // The skip flag and the timed event with value 1 are set for every redirect, even when the
        // router call failed.
        LaunchConfig.LaunchSettings.setSkipMsww(true);
        RealTimeReporter.getInstance().onTimedEvent("isColdLauncherSkip", 1L);
        Log.e(TAG, "modify success");
    }
}
