/*
 * Startup task that calls init on the JsonBridge held in LauncherBridges.jsonBridge, the same
 * field and method InitPexodeSingletonClInitTask uses, and skips the call when the field is null.
 * resolveBridge supplies the bridge to both execute and createDelegate, so a patched resolveBridge
 * changes both. The static $ipChange hook is checked per method by a string id, and a matching
 * hook receives this followed by the method's arguments.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.JsonBridge;

public class InitParserConfigClInitTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitParserConfigClInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public JsonBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152464")) {
            return (JsonBridge) change.ipc$dispatch("152464",new Object[]{this,application});
        }
        return LauncherBridges.jsonBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        // Copying the static hook into a local keeps the support check and the dispatch on one
        // reference even if the field is reassigned in between.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152450")) {
            change.ipc$dispatch("152450",new Object[]{this,application,sharedMap});
            return;
        }
        JsonBridge jsonBridge = resolveBridge(application);
        if (jsonBridge != null) {
            jsonBridge.init();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152492")) {
            return (String) change.ipc$dispatch("152492",new Object[]{this});
        }
        return "InitParserConfigClInit";
    }
}
