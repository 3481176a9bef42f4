/*
 * Implements the DntBridge callback with an empty onDnt, so that bridge call does nothing; the
 * class only hands its context to AggregationTracer.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.DntBridge;

/**
 * @see me.ele.altriax.launcher.biz.bridge.callback.DntBridge
 */
public class IdleTask extends AggregationTracer implements DntBridge {

    public IdleTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onDnt() {

    }
}
