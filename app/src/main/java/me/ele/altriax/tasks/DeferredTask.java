/*
 * Defines a task that passes its ApplicationContext to TraceStarter and overrides runDeferred with
 * an empty body.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.callback.FontProvider;

public class DeferredTask extends TraceStarter implements FontProvider {

    /**
     * The context goes straight to the superclass; this class keeps no state of its own.
     */
    public DeferredTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void runDeferred() {

    }
}
