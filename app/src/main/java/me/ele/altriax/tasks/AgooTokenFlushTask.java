/*
 * Startup task whose onProperties callback only obtains RomDetector.SystemPropertyCache's
 * instance, for the side effect of creating it, and does nothing with the result.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import java.io.IOException;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.BuildPropertiesBridge;
import me.ele.base.agoo.RomDetector;

public class AgooTokenFlushTask extends AggregationTracer implements BuildPropertiesBridge {

    public AgooTokenFlushTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onProperties() {
        try {
            RomDetector.SystemPropertyCache.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
