/*
 * Runs the V2 image loader launch step. runTask gets the APngDecoderV2Bridge from getBridge and
 * calls initAll on it. createDelegate returns that same value, so a null delegate means runTask
 * would skip its work.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/** Launch task "InitImageLoaderV2": sets up the image loader (V2) in full through BridgeRegistry.deviceInfoProvider; nothing runs while that bridge is unset. */
public class ImageLoaderV2InitTask extends DelegateTask {
    public ImageLoaderV2InitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    /**
     * Reads the static field on each call, so a bridge registered after construction still counts.
     * The application argument is ignored.
     */
    @Nullable
    public APngDecoderV2Bridge getBridge(@NonNull Application application) {
        return BridgeRegistry.deviceInfoProvider;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final APngDecoderV2Bridge bridge = getBridge(application);
        // The args map is never read, so only the presence of the bridge decides whether initAll
        // runs.
        if (bridge != null) {
            bridge.initAll();
        }
    }

    @Override
    public String taskName() {
        return "InitImageLoaderV2";
    }
}
