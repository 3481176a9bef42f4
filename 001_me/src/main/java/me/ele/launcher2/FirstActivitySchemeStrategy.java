/*
 * Decides, once per process, whether the first created activity should dismiss the
 * ExternalLinkController. The once-only guard is a static AtomicBoolean, so all instances share
 * it. When BizStrategyInit's HOLD_ITEM_SIZE_KEY is true and its AlipayInstallChecker is false, the
 * first activity dismisses the controller whatever its class is. Otherwise, it dismisses only when
 * its class is not in the excluded list. Later creations only log. Any throwable is caught and
 * logged, so the callback never propagates an exception.
 */
package me.ele.launcher2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.BaseApplication;
import me.ele.service.external.ExternalLinkController;

public class FirstActivitySchemeStrategy implements ActivityStrategy.CreateListener {

    private static final String schemeRouteActivity = "me.ele.application.ui.Launcher.SchemeRouteActivity";
    private static final String launcherActivity = "me.ele.application.ui.Launcher.LauncherActivity";
    private static final String appUcWebActivity = "me.ele.component.webcontainer.view.AppUCWebActivity";
    private static final String appUcWeb2Activity = "me.ele.component.webcontainer.view2.AppUCWeb2Activity";
    private static final String triverMainActivity = "com.alibaba.triver.container.TriverMainActivity";
    private static final String triverActivity = "com.alibaba.triver.TriverActivity";
    private static final String splashActivity = "me.ele.application.ui.splash.SplashActivity";
    private static final String userLoginActivity = "com.ali.user.mobile.login.ui.UserLoginActivity";
    private static final String resultActivity = "me.ele.havana.activity.ResultActivity";
    private static final String changeAddressActivity = "me.ele.application.ui.address.ChangeAddressActivity";
    private static final String pushGuideActivity = "me.ele.message.ui.PushGuideActivity";

    /**
     * Static, so the first-activity slot is claimed once for the whole process, not once per
     * listener.
     */
    private static final AtomicBoolean firstActivityHandled = new AtomicBoolean(false);

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        // Fully qualified name, because the excluded-activity constants are full class names.
        final String activityClassName = activity.getClass().getName();

        try {
            // The flag is set even when the activity is excluded, so an excluded first activity
            // (for example the launcher) means this class never dismisses the controller.
            if (firstActivityHandled.compareAndSet(false, true)) {
                if (BizStrategyInit.HOLD_ITEM_SIZE_KEY && !BizStrategyInit.AlipayInstallChecker) {
                    notifySchemeWaked(activityClassName);
                } else
                if (!schemeRouteActivity.equals(activityClassName) &&
                        !launcherActivity.equals(activityClassName) &&
                        !appUcWebActivity.equals(activityClassName) &&
                        !appUcWeb2Activity.equals(activityClassName) &&
                        !triverMainActivity.equals(activityClassName) &&
                        !triverActivity.equals(activityClassName) &&
                        !splashActivity.equals(activityClassName) &&
                        !userLoginActivity.equals(activityClassName) &&
                        !resultActivity.equals(activityClassName) &&
                        !changeAddressActivity.equals(activityClassName) &&
                        !pushGuideActivity.equals(activityClassName)) {
                    notifySchemeWaked(activityClassName);
                }
            } else {
                LaunchTimeLog.logLaunch("first activity on create already scheme waked", activityClassName);
            }
        } catch (Throwable throwable) {
            LaunchTimeLog.logLaunch("first activity on create scheme waked exception", activityClassName, throwable.getMessage());
        }
    }

    private void notifySchemeWaked(@NonNull String activityClassName) {
        // When no controller is available, nothing is dismissed and nothing is logged.
        final ExternalLinkController controller = BaseApplication.getInstance(ExternalLinkController.class);
        if (controller != null) {
            LaunchTimeLog.logLaunch("first activity on create scheme waked", activityClassName);
            controller.dismiss();
        }
    }
}
