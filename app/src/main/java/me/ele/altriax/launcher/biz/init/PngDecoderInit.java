/*
 * Startup task that reads the PngDecoder bridge from a static registry field and calls its
 * initialiser only when the bridge has been set.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.PngDecoderBridge;

/**
 * PngDecoder 初始化
 */

public class PngDecoderInit extends InitTask {
    public PngDecoderInit(@NonNull String name) {
        super(name);
    }

    /**
     * An unassigned bridge turns this step into a no-op, with no exception raised.
     */
    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> map) {
        PngDecoderBridge bridge = getBridge(application);
        if(null != bridge)
            bridge.initPngDecoder();
    }


    /**
     * Returns the same bridge as getBridge, widened to Object for the InitTask contract.
     */
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Read from BridgeRegistry.pngDecoderBridge on every call, with no caching.
     */
    @Nullable
    public PngDecoderBridge getBridge(@NonNull Application context) {
        return BridgeRegistry.pngDecoderBridge;
    }

    /**
     * Constant label, unaffected by the constructor argument.
     */
    @Override
    public String getName() {
        return "InitAPngDecoderClInit";
    }
}
