/*
 * Startup task held as a lazily created static instance that runs CodeCoverReleaseInitTask on its
 * first onCancel callback. Both getInstance overloads share one instance field, so whichever runs
 * first decides the context.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.init.CodeCoverReleaseInitTask;
import me.ele.altriax.launcher.biz.bridge.callback.CancelListener;
import me.ele.altriax.monitor.TraceStarter;

public class DaemonStartTask extends TraceStarter implements CancelListener {

    private static DaemonStartTask instance;

    /**
     * Once an instance exists, the context passed on later calls is ignored.
     */
    public static DaemonStartTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new DaemonStartTask(context);
        }
        return instance;
    }

    /**
     * If the cast to ApplicationContext or the constructor throws, the exception is swallowed and
     * the current instance, possibly null, is returned.
     */
    public static DaemonStartTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new DaemonStartTask((ApplicationContext) application);
            }
        }catch (Exception ex){

        }
        return instance;
    }
    /**
     * Static, so the guard is shared by every instance, not only the one held in the instance
     * field.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    public DaemonStartTask(@NonNull ApplicationContext context) {
        super(context);
    }


    @Override
    public void onCancel() {


        // Only the first onCancel on any instance executes the task, and later calls do nothing.
        if (started.compareAndSet(false, true)) {
            CodeCoverReleaseInitTask.getInstance(context).execute();
        }
    }
}
