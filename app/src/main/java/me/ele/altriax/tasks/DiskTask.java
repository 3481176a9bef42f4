/*
 * Keeps one lazily created DiskTask and, through initDisk, has DiskManager initialize its
 * parameters for an application; getInstance ignores the context on later calls.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.application.disk.DiskManager;

import org.jetbrains.annotations.NotNull;

public class DiskTask extends AggregationTracer {

    private static DiskTask instance;

    public static DiskTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new DiskTask(context);
        }
        return instance;
    }

    public DiskTask(@NonNull @NotNull ApplicationContext context) {
        super(context);
    }

    /**
     * Works on the application passed in, not on the context given to the constructor.
     */
    public void initDisk(Application application) {
        DiskManager.getInstance(application).initParams();
    }
}
