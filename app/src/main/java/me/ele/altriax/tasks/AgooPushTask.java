/*
 * Launcher task whose onEventJ bridge callback initializes Agoo push by passing the context field
 * inherited from TraceStarter to AgooPushManager.init.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackG;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.agoo.AgooPushManager;

/**
 * Agoo推送初始化
 */
public class AgooPushTask extends TraceStarter implements BridgeCallbackG {

    public AgooPushTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventJ() {
        AgooPushManager.init(context);
    }
}
