/*
 * Decides when to wake the external-link scheme as activities are created. Only the first activity
 * created in the process can trigger the wake. If LaunchStrategy is disabled or degraded, that
 * activity wakes the scheme only when it is not one of the listed launch, splash, web, Triver,
 * login, result, address or push-guide pages; otherwise it always wakes it. A later activity may
 * instead start the delayed havana initialization, once, when
 * SubApplicationDelegate.havanaDelayEnabled is set. Two static AtomicBooleans hold this state
 * across all listener instances.
 */
package me.ele.launcher;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.tasks.SubApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.service.launch.link.ExternalLinkService;

public class SchemeRouteListener implements ActivityStrategy.ActivityCreatedListener {
    private static transient IpChange $ipChange;
    private static final String SCHEME_ROUTE_ACTIVITY = "me.ele.application.ui.Launcher.SchemeRouteActivity";
    private static final String LAUNCHER_ACTIVITY = "me.ele.application.ui.Launcher.LauncherActivity";
    private static final String APP_UC_WEB_ACTIVITY = "me.ele.component.webcontainer.view.AppUCWebActivity";
    private static final String APP_UC_WEB2_ACTIVITY = "me.ele.component.webcontainer.view2.AppUCWeb2Activity";
    private static final String TRIVER_MAIN_ACTIVITY = "com.alibaba.triver.container.TriverMainActivity";
    private static final String TRIVER_ACTIVITY = "com.alibaba.triver.TriverActivity";
    private static final String SPLASH_ACTIVITY = "me.ele.application.ui.splash.SplashActivity";
    private static final String USER_LOGIN_ACTIVITY = "com.ali.user.mobile.login.ui.UserLoginActivity";
    private static final String RESULT_ACTIVITY = "me.ele.havana.activity.ResultActivity";
    private static final String CHANGE_ADDRESS_ACTIVITY = "me.ele.application.ui.address.ChangeAddressActivity";
    private static final String PUSH_GUIDE_ACTIVITY = "me.ele.message.ui.PushGuideActivity";

    /**
     * Claimed by whichever activity is created first, even an excluded one, so an excluded first
     * page means this listener never wakes the scheme later.
     */
    private static final AtomicBoolean firstActivityHandled = new AtomicBoolean(false);
    /**
     * Keeps LauncherBridges.havanaBridge.init() to one call, made from the second activity onward,
     * never the first.
     */
    private static final AtomicBoolean delayInitStarted = new AtomicBoolean(false);

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84736")) {
            ipChange.ipc$dispatch("84736", new Object[]{this, activity, savedInstanceState});
            return;
        }
        String className = activity.getClass().getName();
        try {
            if (firstActivityHandled.compareAndSet(false, true)) {
                // With the strategy enabled and not degraded, the first activity wakes the scheme
                // whatever its class; the exclusion list applies only on this fallback path.
                if (!LaunchStrategy.enabled || LaunchStrategy.degraded) {
                    // Launch, web, login and other transit pages do not wake the scheme
                    if (!SCHEME_ROUTE_ACTIVITY.equals(className)
                            && !LAUNCHER_ACTIVITY.equals(className)
                            && !APP_UC_WEB_ACTIVITY.equals(className)
                            && !APP_UC_WEB2_ACTIVITY.equals(className)
                            && !TRIVER_MAIN_ACTIVITY.equals(className)
                            && !TRIVER_ACTIVITY.equals(className)
                            && !SPLASH_ACTIVITY.equals(className)
                            && !USER_LOGIN_ACTIVITY.equals(className)
                            && !RESULT_ACTIVITY.equals(className)
                            && !CHANGE_ADDRESS_ACTIVITY.equals(className)
                            && !PUSH_GUIDE_ACTIVITY.equals(className)) {
                        routeScheme(className);
                    }
                } else {
                    routeScheme(className);
                }
            } else {
                // Example with havana delay on: the first activity claims firstActivityHandled,
                // the second claims delayInitStarted and calls init, and a third finds both flags
                // set and only logs.
                if (SubApplicationDelegate.havanaDelayEnabled) {
                    boolean started = delayInitStarted.compareAndSet(false, true);
                    if (started) {
                        AltriaXLaunchTime.v("because delay init havana,init start");
                        LauncherBridges.havanaBridge.init();
                    }
                }
                AltriaXLaunchTime.v("first activity on create already scheme waked", className);
            }
        } catch (Throwable tr) {
            // Errors from the flags, the service or init are only logged, and any flag already
            // claimed stays claimed.
            AltriaXLaunchTime.v("first activity on create scheme waked exception", className, tr.getMessage());
        }
    }

    private void routeScheme(@NonNull String className) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84748")) {
            ipChange.ipc$dispatch("84748", new Object[]{this, className});
            return;
        }
        // A missing ExternalLinkService silently skips the wake, and because the first-activity
        // flag is already used, no later activity retries it.
        ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
        if (service != null) {
            AltriaXLaunchTime.v("first activity on create scheme waked", className);
            service.wakeScheme();
        }
    }
}
