/*
 * Startup task whose run step fetches the ImageCompressor from BridgeRegistry and fires its
 * onEvent callback, reported under the task name InitSecurityManager. createDelegate and runTask
 * both resolve the object through getBridge, so they agree on which instance is used.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ImageCompressor;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SecurityManagerBootInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ImageCompressor getBridge(@NonNull Application application) {
        return BridgeRegistry.imageCompressor;
    }

    public SecurityManagerBootInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final ImageCompressor imageCompressor = getBridge(application);
        // A null registry entry skips the callback, so running this before the compressor is
        // registered has no effect.
        if (imageCompressor != null) {
            imageCompressor.onEvent();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityManager";
    }
}
