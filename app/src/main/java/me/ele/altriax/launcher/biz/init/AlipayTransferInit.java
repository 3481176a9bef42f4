/*
 * Startup task that reads the AlipayTransfer bridge from a static registry field and, if it is
 * present, has it initialise AlipayTransfer.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.AlipayTransferBridge;

/**
 * AlipayTransfer初始化
 *
 */

public class AlipayTransferInit extends InitTask {
    public AlipayTransferInit(@NonNull String name) {
        super(name);
    }

    /**
     * The unbraced if guards only the single init call; a bridge that is still null leaves the
     * task doing nothing.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        AlipayTransferBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initAlipayTransfer();

    }

    /**
     * Returns the same bridge instance as getBridge, typed as Object so the InitTask base class
     * can hold it.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Static field read each time, no caching.
     */
    @Nullable
    public AlipayTransferBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.alipayTransferBridge;
    }

    @Override
    public String getName() {
        return "InitAlipayTransfer";
    }
}
