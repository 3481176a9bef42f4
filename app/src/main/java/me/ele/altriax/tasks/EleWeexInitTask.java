/*
 * Implements OfflineCache by calling EleWeex.init with the app context at most once per process,
 * guarded by a static counter that the first caller moves from 0 to 1.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.OfflineCache;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.eleweex.EleWeex;

public class EleWeexInitTask extends TraceStarter implements OfflineCache {

    /**
     * Only the values 0 and 1 are used, so it acts as a flag; later calls do nothing.
     */
    private static final AtomicInteger eleWeexInitialized = new AtomicInteger(0);

    public EleWeexInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initEleWeex() {
        if (eleWeexInitialized.compareAndSet(0, 1)) {
            EleWeex.init(context);
        }
    }
}
