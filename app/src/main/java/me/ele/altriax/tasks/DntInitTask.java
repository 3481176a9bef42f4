/*
 * Startup task that, when its onEventW bridge callback fires, has the DntManager singleton fetch
 * its value, passing null as the argument.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackT;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.dnt.DntManager;

public class DntInitTask extends TraceStarter implements BridgeCallbackT {

    public DntInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventW() {
        DntManager.getInstance().fetchValue(null);
    }
}
