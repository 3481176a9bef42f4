/*
 * Groups the analytics startup steps behind AnalyticsBridge: LTracker setup, AnalyticsMgr init,
 * early loading of TrackerManager, opening the "ut_setting" preferences, tracker setup with an
 * event listener, and a ready notice to LTracker. Each step is a separate bridge call, so the
 * launcher decides their order; apart from the lazy singleton the methods keep no state. The
 * listener registered in initTracker forwards each tracked event to SPWorker when a stored flag
 * marks that module active.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.analytics.AnalyticsMgr;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.adapter.LTrackerAdapter;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.orhanobut.hawk.Hawk;
import com.ut.mini.exposure.TrackerManager;
import com.ut.mini.extend.UTExtendSwitch;

import java.util.Map;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.base.BaseApplication;
import me.ele.quicksparrow.SPWorker;

public class UtAnalyticsDelegate extends TraceHelper implements AnalyticsBridge {

    private static UtAnalyticsDelegate instance;

    public UtAnalyticsDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    public static UtAnalyticsDelegate getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new UtAnalyticsDelegate(context);
        }
        return instance;
    }

    public static UtAnalyticsDelegate getInstance(@NonNull Application context) {
        try {
            if (instance == null) {
                // A failed cast is swallowed and the current instance, possibly null, is returned.
                instance = new UtAnalyticsDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void initLTracker() {
        LTrackerAdapter.initLTracker(context);
    }

    @Override
    public void initAnalytics() {
        AnalyticsMgr.init(context);
    }

    @Override
    public void preloadTrackerManager() {
        try {
            // Passing true to Class.forName runs TrackerManager's static initializers now, so
            // first use later costs less; any failure is ignored.
            Class.forName(TrackerManager.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }

    @Override
    public void initUtSettings() {
        // The returned preferences are discarded, so the call only gets the file loaded ahead of
        // use; MODE_MULTI_PROCESS makes Android reload it when another process has changed it.
        context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void initTracker() {
        // The static switch is cleared before the tracker and adapter setup below, so it is
        // already false when they start.
        UTExtendSwitch.bAntiCheat = false;
        // TrackerManager is created here only when AltriaXDelegate.useMinNext allows it; otherwise
        // this method does not touch it.
        if (AltriaXDelegate.useMinNext(context)) {
            TrackerManager.getInstance();
        }
        LTrackerAdapter.init(context);
        // Each initTracker call registers another listener instance named "sparrow".
        LTrackerListenerMgr.instance.registerLTrackerListener(new LTrackerListener() {
            @Override
            public void onTrack(String eventId, String className, Map<String, String> properties) {
                Log.e("quicksparrow", "eventId:" + eventId);
                try {
                    // The flag is read from Hawk storage on every event and defaults to false, so
                    // events are not forwarded until the flag is stored as true.
                    boolean isSPActive = Hawk.get("KEY_REMOTE_SO_MODULE_STATUS_sparrow", false);
                    if (isSPActive) {
                        SPWorker worker = SPWorker.getInstance(BaseApplication.get());
                        if (worker != null) {
                            worker.receiveTrackAction(eventId, className, properties);
                        } else {
                            Log.e("quicksparrow", "SPWorker not init");
                        }
                    }
                } catch (Throwable ex) {
                    Log.e("quicksparrow", "SPWorker not init");
                }
            }

            @Override
            public String listenerName() {
                return "sparrow";
            }
        });

    }

    @Override
    public void notifyUtReady() {
        LTracker.notifyUTReady();
    }

}
