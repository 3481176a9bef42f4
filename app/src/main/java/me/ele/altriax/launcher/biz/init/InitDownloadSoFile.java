/*
 * A startup task that looks up the DownloadSoBridge in BridgeRegistry and calls its handleStop
 * method when the bridge is present. resolveBridge hands out that same registry value, or null
 * when the field is unset.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.api.DownloadSoBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDownloadSoFile extends InitTask {
    public InitDownloadSoFile(@NonNull String token) {
        super(token);
    }

    /**
     * Returns the current BridgeRegistry.downloadSoBridge value, which may be null.
     */
    @Nullable
    public DownloadSoBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.downloadSoBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DownloadSoBridge bridge = createBridge(application);
        // handleStop is the only call made. It is skipped when the bridge is null, so execute then
        // returns with no effect and no exception.
        if(bridge != null){
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        return "InitDownloadSoFile";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
