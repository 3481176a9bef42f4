/*
 * A startup task that reads the device-info bridge from BridgeRegistry and calls
 * initDeviceInfoForUserAgent on it when present. createBridge is the single lookup point, and both
 * execute and resolveBridge return or use its nullable result.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitDeviceInfoForUserAgent extends InitTask {
    public InitDeviceInfoForUserAgent(@NonNull String token) {
        super(token);
    }

    /**
     * The application argument is accepted but not read. The value comes straight from the static
     * BridgeRegistry.deviceInfoBridge field.
     */
    @Nullable
    public DeviceInfoBridge createBridge(@NonNull Application application) {
        return BridgeRegistry.deviceInfoBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> data) {
        DeviceInfoBridge bridge = createBridge(application);
        // If the registry field is null, the user-agent device info step is skipped without error.
        if(bridge != null){
            bridge.initDeviceInfoForUserAgent();
        }
    }

    @Override
    public String getName() {
        return "InitDeviceInfoForUserAgent";
    }
    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return  createBridge(app);
    }
}
