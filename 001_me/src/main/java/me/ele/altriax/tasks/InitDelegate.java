/*
 * Runs the image loader's initialization with the inherited context when init is called through
 * InitBridge; the delegate keeps no state of its own.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.InitBridge;
import me.ele.startup.ImageLoaderInitializer;

public class InitDelegate extends AggregationTracer implements InitBridge {
    public InitDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void init() {
        ImageLoaderInitializer.init(context);
    }
}
