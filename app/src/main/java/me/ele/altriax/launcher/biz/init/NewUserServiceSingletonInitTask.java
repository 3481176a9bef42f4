/*
 * Calls initNewUserServiceSingleton on the bridge held in BridgeRegistry.newUserServiceBridge.
 * getBridge reads that static field on every call, and both execute and resolveBridge use it. This
 * creates an ordering rule: the bridge must be registered before execute runs. Otherwise the null
 * check turns the step into a quiet no-op.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.NewUserServiceBridge;

public class NewUserServiceSingletonInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs a single time when the class loads.
        ReportUtil.addClassCallTime(-962424403);
    }

    public NewUserServiceSingletonInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // A supported patch for this key takes the call with this, application and params, and the
        // local body below is skipped.
        if (AndroidInstantRuntime.support(change, "154016")) {
            change.ipc$dispatch("154016", new Object[]{this, application, params});
            return;
        }
        NewUserServiceBridge bridge = getBridge(application);
        // No bridge means there is nothing to initialise, and execute then returns without error.
        if (bridge != null) {
            bridge.initNewUserServiceSingleton();
        }
    }

    /**
     * Exposes the getBridge result typed as Object, as the InitTask signature requires.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        NewUserServiceBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public NewUserServiceBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154041")) {
            return (NewUserServiceBridge) change.ipc$dispatch("154041", new Object[]{this, application});
        }
        return BridgeRegistry.newUserServiceBridge;
    }

    /**
     * Always returns this constant, regardless of the constructor's name argument.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154054")) {
            return (String) change.ipc$dispatch("154054", new Object[]{this});
        }
        return "InitNewUserServiceSingleton";
    }
}
