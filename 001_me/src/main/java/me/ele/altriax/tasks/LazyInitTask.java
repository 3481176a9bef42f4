/*
 * Sets up PopLayer once per process, no matter how many task instances exist or how often
 * initPopLayer is called.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.PopLayerBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.bootstrap.PopLayerInit;

public class LazyInitTask extends TraceStarter implements PopLayerBridge {
    public LazyInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Static 0/1 flag; the first compareAndSet from 0 wins, and later calls do nothing.
     */
    private static final AtomicInteger lazyInitStarted = new AtomicInteger(0);

    @Override
    public void initPopLayer() {
        if (lazyInitStarted.compareAndSet(0, 1)) {
            PopLayerInit.setupPopLayer();
        }
    }
}
