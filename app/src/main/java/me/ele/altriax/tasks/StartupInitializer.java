/*
 * Startup task that initializes the uploader with the inherited context once its onAus bridge
 * callback is invoked; nothing runs at construction.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.AusBridge;
import me.ele.startup.UploaderInitializer;

public class StartupInitializer extends AggregationTracer implements AusBridge {
    public StartupInitializer(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onAus() {
        UploaderInitializer.init(context);
    }
}
