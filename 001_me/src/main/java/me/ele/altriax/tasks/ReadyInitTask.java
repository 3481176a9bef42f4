/*
 * Implements ReadyInitDelegate as a traced launcher task whose runReadyInit callback is empty, so
 * calling it has no effect.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ReadyInitDelegate;

public class ReadyInitTask extends AggregationTracer implements ReadyInitDelegate {

    public ReadyInitTask(@NonNull ApplicationContext app) {
        super(app);
    }

    @Override
    public void runReadyInit() {
    }
}
