/*
 * Startup task that initializes Hawk through HawkDelegateX at most once, running initHawk and then
 * handleStart, each wrapped in its own trace section.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.HawkDelegateX;

public class HawkInitTask extends TimedTask {
    private static HawkInitTask instance;

    public static HawkInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new HawkInitTask(application, "InitHawk");
        }
        return instance;
    }

    /**
     * Static guard: compareAndSet lets only the first doTask call through, even when several
     * threads call it at once, and every later call returns without doing anything.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private HawkInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
        if (initialized.compareAndSet(false, true)) {
            HawkDelegateX hawkDelegate = HawkDelegateX.getInstance(application);
            TraceUtil.beginTrace("initHawk");
            hawkDelegate.initHawk();
            TraceUtil.endTrace();
            // The separate begin/end pairs time the two steps apart; handleStart runs only after
            // initHawk has returned.
            TraceUtil.beginTrace("initHawkRCMap");
            hawkDelegate.handleStart();
            TraceUtil.endTrace();
        }
    }
}
