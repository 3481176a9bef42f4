/*
 * When onEventZ fires, initialises the image adapter with the application context; image adapter
 * set-up is the only thing this task does.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackX;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.bootstrap.ImageAdapterInitializer;

public class NetworkInitTask2 extends TraceStarter implements BridgeCallbackX {

    public NetworkInitTask2(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventZ() {
        ImageAdapterInitializer.initImageAdapter(context);
    }
}
