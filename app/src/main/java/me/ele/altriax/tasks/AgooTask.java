package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AgooBridge;
import me.ele.base.agoo.OrderObserver;

/**
 * @see me.ele.altriax.launcher.biz.bridge.callback.AgooBridge
 */
public class AgooTask extends AggregationTracer implements AgooBridge {

    /**
     * One shared instance, created by whichever getInstance overload runs first.
     */
    private static AgooTask instance;

    public static AgooTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AgooTask(context);
        }
        return instance;
    }

    public static AgooTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // A failed cast is swallowed, returning the existing instance or null.
                instance = new AgooTask((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public AgooTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onAgoo() {
        // Every call delegates registration to the OrderObserver singleton.
        OrderObserver.getInstance().registerReceiver();
    }
}
