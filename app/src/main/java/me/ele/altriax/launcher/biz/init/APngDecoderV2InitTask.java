/*
 * Startup task that fetches an APngDecoderV2Bridge from the static
 * BridgeRegistry.deviceInfoProvider field and, if it is present, calls initApngDecoder on it. An
 * empty field turns the run into a no-op.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class APngDecoderV2InitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        APngDecoderV2Bridge delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.initApngDecoder();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Returns the same registry lookup as runTask, so the delegate the base class sees matches
        // the object the task would call, including null.
        return resolveBridge(application);
    }

    public APngDecoderV2InitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public APngDecoderV2Bridge resolveBridge(@NonNull Application application) {
        return BridgeRegistry.deviceInfoProvider;
    }

    @Override
    public String taskName() {
        return "InitAPngDecoderClInitV2";
    }
}
