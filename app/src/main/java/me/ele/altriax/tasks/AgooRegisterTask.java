/*
 * Launcher task that runs Agoo's ACCS setup: onEventI calls AgooPushManager.initAccs at most once
 * per process, and the static getInstance overloads lazily create one shared instance.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackF;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.agoo.AgooPushManager;

/**
 * agoo 的注册逻辑
 */
public class AgooRegisterTask extends TraceStarter implements BridgeCallbackF {

    private static AgooRegisterTask instance;

    /**
     * Static, so compareAndSet from 0 to 1 lets only the first onEventI call, across every
     * instance, reach initAccs.
     */
    private static final AtomicInteger started = new AtomicInteger(0);

    public AgooRegisterTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static AgooRegisterTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new AgooRegisterTask(context);
        }
        return instance;
    }

    public static AgooRegisterTask getInstance(@NonNull Application context) {
        try {
            if (null == instance) {
                // If the Application is not an ApplicationContext, this cast throws; the exception
                // is swallowed and instance is returned unchanged, possibly null.
                instance = new AgooRegisterTask((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void onEventI() {
        if (started.compareAndSet(0, 1)) {
            AgooPushManager.initAccs(context);
        }
    }
}
