/*
 * Rewrites a cold-launch intent so that a deep link aimed at the scheme route activity opens its
 * target page directly. modifyLaunchIntent picks the target. It chooses the Weex page activity
 * when LaunchStrategy.isLinkToWeex is set. Otherwise it chooses the UC web activity, but only when
 * the URI asks for it with skipSchemeRoute and the H5 skip setting does not block it.
 * redirectIntent swaps the component, lets the router fill the same intent from the URI, and
 * records the skip. Each redirect also registers an ExtlinkLifecycleCallbacks for the URI.
 * modifyPluginIntent installs a split module before one specific plugin activity starts.
 */
package me.ele.altriax.diagnostics;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLog;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.listener.ExtlinkLifecycleCallbacks;
import me.ele.base.BaseApplication;
import me.ele.base.config.LaunchConfig;
import me.ele.component.webcontainer.view2.WindVaneRoute;
import me.ele.dynamic.flexa.FlexaSplitPluginManager;
import me.ele.muise.route.WeexPageRouter;
import me.ele.router.IntentBuilder;
import me.ele.router.Request2;
import me.ele.router.RouteException;

public class LaunchIntentUpdateUtils {
    /**
     * These are full activity class names matched against or written into the intent's component.
     * The scheme route activity is the only source class that ever gets redirected.
     */
    public static final String SCHEME_ROUTE_ACTIVITY = "me.ele.application.ui.Launcher.SchemeRouteActivity";
    public static final String WEEX_PAGE_ACTIVITY = "me.ele.muise.page.WeexPageActivity";
    public static final String UC_WEB_ACTIVITY = "me.ele.component.webcontainer.view2.AppUCWeb2Activity";
    private static final String TAG = "LaunchIntentUpdateUtils";

    /**
     * 修改Intent
     *
     * @param launchIntent
     */
    public static void modifyLaunchIntent(Application application, Intent launchIntent) {
        // A null intent is logged and left alone, so callers may pass the launch intent without
        // checking it.
        if (launchIntent == null) {
            Log.e(TAG, "intent is null, return");
            return;
        }

        if (LaunchStrategy.isLinkToWeex) {
            TLog.loge("Launcher", TAG, "is link to weex, start to modify");
            try {
                ComponentName componentName = launchIntent.getComponent();
                Uri uri = launchIntent.getData();
                // Only intents that carry data and target the scheme route activity are changed. A
                // null component throws here, and the catch below leaves the intent as it was.
                if (uri != null && componentName.getClassName().equals(SCHEME_ROUTE_ACTIVITY)) {
                    redirectIntent(launchIntent, componentName, WEEX_PAGE_ACTIVITY, uri);
                    application.registerActivityLifecycleCallbacks(new ExtlinkLifecycleCallbacks(uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here means the skipSchemeRoute parameter is never checked while
            // isLinkToWeex is set, even when no redirect happened.
            return;
        }

        // When this setting returns true, the web redirect is skipped and the intent launches
        // unchanged.
        if (LaunchConfig.Settings2.isH5SkipScheme()) {
            return;
        }

        try {
            ComponentName componentName = launchIntent.getComponent();
            Uri uri = launchIntent.getData();

            if (uri != null) {
                String skipRoute = uri.getQueryParameter("skipSchemeRoute");
                TLog.loge("Launcher", TAG, "isSkip " + skipRoute);
                // After the empty check, "1".contains(x) holds only when x is "1". So
                // skipSchemeRoute=1 redirects, while 0, true or 11 do not.
                if (!TextUtils.isEmpty(skipRoute) && "1".contains(skipRoute)) {
                    if (componentName.getClassName().equals(SCHEME_ROUTE_ACTIVITY)) {
                        redirectIntent(launchIntent, componentName, UC_WEB_ACTIVITY, uri);
                        // The lifecycle callback is registered only after a redirect, once per
                        // modified launch, with the URI read before redirecting.
                        application.registerActivityLifecycleCallbacks(new ExtlinkLifecycleCallbacks(uri));
                    } else {
                        // 未进入 SchemeRouteActivity 时重置 imageThread 标记
                        LaunchConfig.Settings2.setKeepImageThread(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null intent is only logged. Any other component class is logged and passed through
     * untouched. Only the batch-order activity triggers installation of the "ebatchorder" module,
     * which runs before the caller launches the intent.
     */
    public static void modifyPluginIntent(Application application, Intent pluginIntent) {
        if (pluginIntent == null) {
            TLog.loge("Launcher", TAG, "modifyPluginIntent intent is null");
            return;
        }
        ComponentName componentName = pluginIntent.getComponent();
        TLog.loge("Launcher", TAG, "componentName.getClassName() " + componentName.getClassName());

        if (TextUtils.equals(componentName.getClassName(), "me.ele.ebatchorder.entrypoint.BatchOrderActivity")) {
            FlexaSplitPluginManager.getInstance().installModule(application.getApplicationContext(),
                    "ebatchorder",
                    null,
                    false);
        }
    }

    /**
     * The component is rewritten before routing, so if the router throws, the intent still points
     * at the new activity and carries the skip flag, just without routed extras.
     */
    private static void redirectIntent(Intent launchIntent, ComponentName componentName, String toClassName, Uri uri) {
        // The original package name is kept, so toClassName must be an activity of the same
        // application package.
        launchIntent.setComponent(new ComponentName(componentName.getPackageName(), toClassName));
        launchIntent.putExtra("isColdLauncherSkip", true);
        // The router fills launchIntent in place from the URI, using the route class that matches
        // the chosen activity. A toClassName that matches neither constant gets no routing at all.
        Request2 request = Request2.builder(BaseApplication.get(), uri).build();
        if (TextUtils.equals(toClassName, UC_WEB_ACTIVITY)) {
            try {
                IntentBuilder.buildIntent(request, WindVaneRoute.class, launchIntent);
            } catch (RouteException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(toClassName, WEEX_PAGE_ACTIVITY)) {
            try {
                IntentBuilder.buildIntent(request, WeexPageRouter.class, launchIntent);
            } catch (RouteException e) {
                e.printStackTrace();
            }
        }

        // The keep-image-thread setting and the real-time metric are set whether or not routing
        // succeeded.
        LaunchConfig.Settings2.setKeepImageThread(true);
        RealTimeDataManager.getInstance().addLongValue("isColdLauncherSkip", 1L);
        Log.e(TAG, "modify success");
    }
}
