/*
 * Holds one shared instance whose only job is to make sure the navigation bar's DingManager has
 * started. The call is wrapped in launch-time log marks.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkInterceptor;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.globalnavibar.ding.DingManager;

import org.jetbrains.annotations.NotNull;

public class NaviBarDelegate extends TraceHelper implements NetworkInterceptor {

    /**
     * Lazily created and shared by both getInstance overloads, without synchronization.
     */
    private static NaviBarDelegate instance;

    /**
     * Unlike the other overloads, the cast is not caught. An Application that is not an
     * ApplicationContext throws ClassCastException.
     */
    public static NaviBarDelegate getInstance(Application application) {
        if (instance == null) {
            instance = new NaviBarDelegate((ApplicationContext) application);
        }
        return instance;
    }

    public static NaviBarDelegate getInstance(ApplicationContext application) {
        if (instance == null) {
            instance = new NaviBarDelegate(application);
        }
        return instance;
    }

    public NaviBarDelegate(@NonNull @NotNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initNaviBar() {
        AltriaXLaunchTime.v("initNaviBar >>");
        // The method is named ensureStarted, so repeated initNaviBar calls presumably should be
        // harmless.
        DingManager.getInstance().ensureStarted();
        AltriaXLaunchTime.v("initNaviBar <<");
    }
}
