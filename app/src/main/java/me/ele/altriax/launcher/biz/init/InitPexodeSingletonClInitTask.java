/*
 * Startup task that reads LauncherBridges.jsonBridge and runs its init method when the field is
 * non-null, which is what InitParserConfigClInitTask also does with the same field. It differs
 * from that task in its patch ids and the name it reports. createDelegate exposes the resolved
 * bridge itself as the delegate object.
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

public class InitPexodeSingletonClInitTask extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPexodeSingletonClInitTask(@NonNull String name) {
        super(name);
    }

    /**
     * When the hook supports id "152169" the patched body chooses the bridge; otherwise the
     * current value of the static field is returned, possibly null.
     */
    @Nullable
    public JsonBridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152169")) {
            return (JsonBridge) change.ipc$dispatch("152169",new Object[]{this,application});
        }
        return LauncherBridges.jsonBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152158")) {
            change.ipc$dispatch("152158",new Object[]{this,application,sharedMap});
            return;
        }
        JsonBridge jsonBridge = resolveBridge(application);
        if (jsonBridge != null) {
            jsonBridge.init();
        }
    }

    /**
     * No patch check here; the delegate follows whatever resolveBridge returns, patched or not.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152197")) {
            return (String) change.ipc$dispatch("152197",new Object[]{this});
        }
        return "InitPexodeSingletonClInit";
    }
}
