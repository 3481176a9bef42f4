package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.UserAgentBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

/**
 * Launch task "InitUserAgentAsync": starts the user agent bridge's work off the main stage; the
 * must-run part is UserAgentInitTask. Nothing runs while no bridge is registered.
 */
public class UserAgentAsyncInit extends InitTask {
    public UserAgentAsyncInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return BridgeRegistry.userAgentBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        UserAgentBridge bridge = BridgeRegistry.userAgentBridge;
        if (bridge != null) {
            bridge.handleStart();
        }
    }

    @Override
    public String getName() {
        return "InitUserAgentAsync";
    }
}
