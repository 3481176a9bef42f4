/*
 * Implements AdapterInitDelegate as a traced launcher task whose runAdapterInit callback is empty,
 * so calling it has no effect.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AdapterInitDelegate;

public class AdapterInitTask extends AggregationTracer implements AdapterInitDelegate {

    public AdapterInitTask(@NonNull ApplicationContext app) {
        super(app);
    }

    @Override
    public void runAdapterInit() {
    }
}
