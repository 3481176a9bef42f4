/*
 * Decides, as each activity is created, when to fire the external-link wake-up and related launch
 * work. The first call claims firstLaunchFlag and calls launchScheme in one of two cases. It does
 * so unconditionally when LaunchStrategy is enabled but not yet prepared. Otherwise it does so
 * only when isEligibleActivity clears the activity. Every later call takes another path: in
 * AltriaXDelegate min-next mode it runs the AltriaXLauncher for eligible, non-EMagex activities,
 * and otherwise it may start deferred Havana init once and then logs. All checks compare fully
 * qualified class names.
 */
package me.ele.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.DelegateStrategy;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.tasks.SubApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.service.launch.link.ExternalLinkService;

public class SchemeLaunchListener implements DelegateStrategy.ActivityLifecycleListener {
    private static transient IpChange $ipChange;

    private static final String SCHEME_ROUTE_ACTIVITY = "me.ele.application.ui.Launcher.SchemeRouteActivity";
    private static final String LAUNCHER_ACTIVITY = "me.ele.application.ui.Launcher.LauncherActivity";
    private static final String WEB_ACTIVITY = "me.ele.component.webcontainer.view.AppUCWebActivity";
    private static final String WEB2_ACTIVITY = "me.ele.component.webcontainer.view2.AppUCWeb2Activity";
    private static final String TRIVER_MAIN_ACTIVITY = "com.alibaba.triver.container.TriverMainActivity";
    private static final String TRIVER_ACTIVITY = "com.alibaba.triver.TriverActivity";
    private static final String SPLASH_ACTIVITY = "me.ele.application.ui.splash.SplashActivity";
    private static final String LOGIN_ACTIVITY = "com.ali.user.mobile.login.ui.UserLoginActivity";
    private static final String HAVANA_RESULT_ACTIVITY = "me.ele.havana.activity.ResultActivity";
    private static final String CHANGE_ADDRESS_ACTIVITY = "me.ele.application.ui.address.ChangeAddressActivity";
    private static final String PUSH_GUIDE_ACTIVITY = "me.ele.message.ui.PushGuideActivity";
    private static final String EMAGEX_ORDER_DETAIL_ACTIVITY = "me.ele.newretail.emagex.activity.EMagexOrderDetailActivity";
    // 首个 Activity 创建时只拉活一次
    private static final AtomicBoolean firstLaunchFlag = new AtomicBoolean(false);
    /**
     * Guards the deferred Havana initialisation, so initHavana runs at most once: on the first
     * later activity created while SubApplicationDelegate.isHavanaDelayed is set outside min-next
     * mode.
     */
    private static final AtomicBoolean delayInitFlag = new AtomicBoolean(false);

    @Override
    public void onFirstActivityCreated(@NonNull final Activity activity, @NonNull Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "100058")) {
            $ipChange.ipc$dispatch("100058", new Object[]{this, activity, bundle});
            return;
        }
        final String className = activity.getClass().getName();
        try {
            // The flag is claimed whether or not a scheme launch follows. If the first activity is
            // excluded, for example the splash screen, and the strategy is not pending, no later
            // activity reaches launchScheme through this listener.
            boolean firstLaunch = firstLaunchFlag.compareAndSet(false, true);
            if (firstLaunch) {
                // While the launch strategy is enabled but not prepared, the first activity
                // triggers the wake-up even if it is on the exclusion list.
                if (LaunchStrategy.enabled && !LaunchStrategy.prepared) {
                    launchScheme(className);
                } else if (isEligibleActivity(className)) {
                    launchScheme(className);
                }
            } else {
                // In min-next mode, launch() is called again for every later activity that is
                // eligible, is not the EMagex order detail screen, and has a non-null launcher.
                if (AltriaXDelegate.useMinNext((Context) BaseApplication.get())) {
                    final AltriaXLauncher launcher = AltriaXDelegate.getLauncher(BaseApplication.get());
                    if (isEligibleActivity(className) && isNotEmagexActivity(className) && launcher != null) {
                        launcher.launch();
                    }
                } else {
                    // Outside min-next mode, Havana init happens here only when it was deferred
                    // and only for the first caller to claim delayInitFlag; the log line below is
                    // written on every later call.
                    if (SubApplicationDelegate.isHavanaDelayed) {
                        boolean delayInitHavanaWakeUp = delayInitFlag.compareAndSet(false, true);
                        if (delayInitHavanaWakeUp) {
                            AltriaXLaunchTime.v("because delay init havana,init start");
                            BridgeRegistry.locationProvider.initHavana();
                        }
                    }
                    AltriaXLaunchTime.v("first activity on create already scheme waked", className);
                }
            }
        } catch (Throwable t) {
            AltriaXLaunchTime.v("first activity on create scheme waked exception", className, t.getMessage());
        }
    }

    private void launchScheme(@NonNull String className) {
        if (AndroidInstantRuntime.support($ipChange, "100075")) {
            $ipChange.ipc$dispatch("100075", new Object[]{this, className});
            return;
        }
        // A missing ExternalLinkService makes this a no-op, even though the caller has already
        // consumed firstLaunchFlag.
        final ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
        if (externalLinkService != null) {
            AltriaXLaunchTime.v("first activity on create scheme waked", className);
            externalLinkService.onSchemeWaked();
        }
    }

    private boolean isEligibleActivity(String name) {
        if (AndroidInstantRuntime.support($ipChange, "100051")) {
            return (Boolean) $ipChange.ipc$dispatch("100051", new Object[]{this, name});
        }
        // Returns true unless the name equals one of eleven excluded constants. A null name counts
        // as eligible, because equals is called on the constants. EMAGEX_ORDER_DETAIL_ACTIVITY is
        // not in this list and is checked separately, only on the min-next path.
        return !SCHEME_ROUTE_ACTIVITY.equals(name)
            && !LAUNCHER_ACTIVITY.equals(name)
            && !WEB_ACTIVITY.equals(name)
            && !WEB2_ACTIVITY.equals(name)
            && !TRIVER_MAIN_ACTIVITY.equals(name)
            && !TRIVER_ACTIVITY.equals(name)
            && !SPLASH_ACTIVITY.equals(name)
            && !LOGIN_ACTIVITY.equals(name)
            && !HAVANA_RESULT_ACTIVITY.equals(name)
            && !CHANGE_ADDRESS_ACTIVITY.equals(name)
            && !PUSH_GUIDE_ACTIVITY.equals(name);
    }

    private boolean isNotEmagexActivity(String name) {
        if (AndroidInstantRuntime.support($ipChange, "100045")) {
            return (Boolean) $ipChange.ipc$dispatch("100045", new Object[]{this, name});
        }
        return !EMAGEX_ORDER_DETAIL_ACTIVITY.equals(name);
    }
}
