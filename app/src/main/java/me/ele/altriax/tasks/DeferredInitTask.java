/*
 * Holds one shared instance that starts deferred startup work once per process: the first
 * runDeferred call runs the Walle init task and then schedules the address task, and every later
 * call does nothing.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.FontProvider;
import me.ele.altriax.startup.WalleInitTask;
import me.ele.startup2.AddressTaskScheduler;

public class DeferredInitTask extends TraceHelper implements FontProvider {

    /**
     * Static, so the guard holds across instances; compareAndSet lets only the first caller
     * through, even when several threads call at once.
     */
    private final static AtomicBoolean startedFlag = new AtomicBoolean(false);
    private static DeferredInitTask instance;

    private DeferredInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static DeferredInitTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new DeferredInitTask(context);
        }
        return instance;
    }

    public static DeferredInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // If the Application is not an ApplicationContext the cast throws; the exception
                // is dropped and the current instance, possibly still null, is returned.
                instance = new DeferredInitTask((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {

        }
        return instance;
    }

    @Override
    public void runDeferred() {
        if (startedFlag.compareAndSet(false, true)) {
            WalleInitTask.getInstance(context).execute();
            AddressTaskScheduler.scheduleAddressTask(context);
        }
    }


}
