/*
 * Startup task that, when its initOrange bridge entry is called, passes the inherited application
 * context to OrangeConfigInit.initOrange and does nothing else.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.OrangeBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.bootstrap.OrangeConfigInit;

public class ServiceInitTask extends TraceStarter implements OrangeBridge {
    public ServiceInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initOrange() {
        OrangeConfigInit.initOrange(context);
    }
}
