/*
 * Reacts to the app returning to the foreground by requesting a hot-launch splash; the other
 * lifecycle callbacks do nothing.
 */
package me.ele.application.ui.splash;

import android.app.Activity;
import android.os.Bundle;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;

public class SplashLifecycleListener implements BaseApplication.ApplicationLifecycleCallbacks {

    @Override
    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long backgroundStart) {
        // app 从后台切回前台时，闭屏时长在 20 分钟以上且不足 6 小时，展示开屏广告
        if (activity instanceof LauncherActivity
                && SplashSwitcher.isHotLaunch()
                && backgroundStart > 20 * 60 * 1000
                && backgroundStart < 6 * 60 * 60 * 1000) {
            SplashContractManager manager = SplashContractManager.getInstance();
            // tryRequest decides whether a splash may run; when it returns false, nothing is
            // posted and nothing is routed.
            if (manager.tryRequest(true, 1)) {
                // The type event is posted before routing, so it already exists when the launcher
                // intent is routed again.
                EventBusWrapper.getDefault().postSticky(new SplashTypeInfo(1, null));
                BaseApplication.getInstance(LauncherRouter.class).routeIntent(activity, activity.getIntent());
            }
        }
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        // do nothing
    }

    @Override
    public void onApplicationExit() {
        // do nothing
    }
}
