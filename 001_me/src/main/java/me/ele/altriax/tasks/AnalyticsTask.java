/*
 * Connects the launcher's AnalyticsBridge callbacks to the analytics and tracking libraries. Each
 * method runs one init step against the application context held by AggregationTracer. A static
 * singleton lets callers reach the same task from either kind of context.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.analytics.AnalyticsMgr;
import com.ralrolia.android.ltracker.adapter.LTrackerAdapter;
import com.ut.mini.exposure.TrackerManager;
import com.ut.mini.extend.UTExtendSwitch;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.strategy.AltriaXDelegate;

public class AnalyticsTask extends AggregationTracer implements AnalyticsBridge {
    /**
     * The shared singleton, built on the first call to either getInstance overload; later calls
     * ignore their argument.
     */
    private static AnalyticsTask instance;

    public AnalyticsTask(@NonNull ApplicationContext application) {
        super(application);
    }

    public static AnalyticsTask getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new AnalyticsTask(application);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the cast throws and the exception is
     * swallowed, so the current instance is returned, null if none exists yet.
     */
    public static AnalyticsTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new AnalyticsTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void runLTrackerInit() {
        LTrackerAdapter.initLTracker(application);
    }

    @Override
    public void runAnalyticsInit() {
        AnalyticsMgr.init(application);
    }


    @Override
    public void preloadTrackerManager() {
        try {
            // Loading with initialize set to true runs the class's static initializers now, and
            // any failure is ignored.
            Class.forName(TrackerManager.class.getName(), true, application.getClassLoader());
        } catch (Exception ign) {
        }
    }

    @Override
    public void initUtSettings() {
        // The returned preferences are discarded, so the call only opens the ut_setting file
        // early.
        application.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
    }


    @Override
    public void initTracker() {
        UTExtendSwitch.bAntiCheat = false;
        if (AltriaXDelegate.useMinNext((Context) application)) {
            TrackerManager.getInstance();
        }
        LTrackerAdapter.init(application);
    }
}
