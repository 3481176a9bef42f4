/*
 * Startup task that triggers initAnalytics on the analytics bridge held in the static
 * LauncherBridges.analyticsBridge field. Both execute2 and createDelegate go through
 * getAnalyticsBridge, so they report the same bridge that is present when they are called.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;

public class AnalyticsInitTask extends InitTask {

    public AnalyticsInitTask(@NonNull String n) {
        super(n);
    }

    @Override
    public String getName() {
        return "InitAnalyticsMgrInit";
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap params) {
        AnalyticsBridge analyticsBridge = getAnalyticsBridge(application);
        if(analyticsBridge != null) {
            analyticsBridge.initAnalytics();
        }
    }

    @Nullable
    public AnalyticsBridge getAnalyticsBridge(@NonNull Application application) {
        return LauncherBridges.analyticsBridge;
    }


    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getAnalyticsBridge(application);
    }


}
