/*
 * Launcher task whose onEventM callback runs AgooNotificationSetup.init with the context field
 * inherited from TraceStarter.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackJ;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.agoo.AgooNotificationSetup;

public class AgooSetupTask extends TraceStarter implements BridgeCallbackJ {

    public AgooSetupTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventM() {
        AgooNotificationSetup.init(context);
    }
}
