/*
 * Startup task that reads an APngDecoderBridge from the static BridgeRegistry.logSink field and,
 * when one is set, calls its initPngDecoder method. If no bridge is registered, the run does
 * nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class APngDecoderInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        // The lookup is repeated on each run rather than cached, so it sees whatever the registry
        // holds at that moment.
        APngDecoderBridge delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.initPngDecoder();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    public APngDecoderInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public APngDecoderBridge resolveBridge(@NonNull Application application) {
        return BridgeRegistry.logSink;
    }

    @Override
    public String taskName() {
        // This identifier is fixed for the class and does not depend on the name passed to the
        // constructor.
        return "InitAPngDecoderClInit";
    }
}
