/*
 * Startup task that fetches the share handler held in BridgeRegistry and, when one is present,
 * calls its initSlimLady; the same lookup supplies the task's delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ShareHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SlimLadyInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ShareHandler getBridge(@NonNull Application application) {
        // The application argument is unused; the result is whatever the static registry field
        // holds at call time, possibly null.
        return BridgeRegistry.shareHandler;
    }

    public SlimLadyInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final ShareHandler shareHandler = getBridge(application);
        // With no handler registered, the task finishes without doing anything.
        if (shareHandler != null) {
            shareHandler.initSlimLady();
        }
    }

    @Override
    public String taskName() {
        return "InitSlimLady";
    }
}
