/*
 * Serves as the config-initialisation delegate for launch: when a config delegate is registered in
 * BridgeRegistry, initConfig labels a trace step, runs the delegate's action, then calls
 * startTrace. handleStart does nothing.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.delegate.ConfigInitDelegate;
import me.ele.altriax.launcher.biz.bridge.delegate.ElemeConfigDelegate;

public class ConfigInitTask extends TraceStarter implements ConfigInitDelegate {

    public ConfigInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void handleStart() {
    }

    @Override
    public void initConfig() {
        ElemeConfigDelegate delegate = BridgeRegistry.elemeConfig;
        // A null registry entry skips the whole step, including both trace calls.
        if (delegate != null) {
            final String name = "ElemeConfigDelegate#initElemeConfig";
            traceMessage(name);
            delegate.performAction();
            startTrace();
        }
    }
}
