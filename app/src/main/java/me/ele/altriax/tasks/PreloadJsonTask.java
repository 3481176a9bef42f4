/*
 * Startup task that loads and statically initializes two fastjson classes ahead of first use
 * through the context's class loader: JSON in onEventC and ParserConfig in handleStart; any
 * failure is ignored.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackAb;
import me.ele.altriax.monitor.TraceStarter;

/**
 * JSON预加载
 */
public class PreloadJsonTask extends TraceStarter implements BridgeCallbackAb {

    public PreloadJsonTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onEventC() {
        try {
            // Passing true runs JSON's static initializers now, so its first real use does not pay
            // that cost.
            Class.forName(JSON.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
            // ignored.
        }
    }

    @Override
    public void handleStart() {
        try {
            Class.forName(ParserConfig.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
            // ignored.
        }
    }
}
