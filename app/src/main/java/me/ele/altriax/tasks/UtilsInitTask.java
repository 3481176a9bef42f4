/*
 * initUtils calls AppUtils2.getUtdid with the task's context and discards the returned value.
 * Unlike the guarded tasks, nothing limits it to one run, so each call repeats the lookup. Two
 * getInstance overloads return one lazily created shared instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkStateBridge;
import me.ele.base.utils.AppUtils2;

public class UtilsInitTask extends AggregationTracer implements NetworkStateBridge {
    private static UtilsInitTask instance;

    public static UtilsInitTask getInstance(@NonNull ApplicationContext application) {
        if (instance == null) {
            instance = new UtilsInitTask(application);
        }
        return instance;
    }

    /**
     * A failed cast to ApplicationContext is swallowed. The method then returns null if no
     * instance exists yet.
     */
    public static UtilsInitTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new UtilsInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public UtilsInitTask(@NonNull ApplicationContext application) {
        super(application);
    }

    @Override
    public void initUtils() {
        AppUtils2.getUtdid(context);
    }
}
