/*
 * A launch task whose work is a single initBookingSubApplication call on the object in
 * BridgeRegistry.locationProvider, typed here as an AppSubApplicationBridge. getBridge reads that
 * field and createDelegate returns it as the delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBookingSubApplication extends DelegateTask {

    /**
     * If AndroidInstantRuntime.support returns true for a method's key, that method sends its key
     * and arguments to ipc$dispatch and returns that result in place of its own body.
     */
    private static transient IpChange $ipChange;
    public InitBookingSubApplication(@NonNull String taskname) {
        super(taskname);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public AppSubApplicationBridge getBridge(@NonNull Application application) {
        // locationProvider is read on each call. If it holds an object that is not an
        // AppSubApplicationBridge, the cast fails with ClassCastException.
        return AndroidInstantRuntime.support(InitBookingSubApplication.$ipChange, "231486") ? ((AppSubApplicationBridge) InitBookingSubApplication.$ipChange.ipc$dispatch("231486", new Object[]{this, application})) : BridgeRegistry.locationProvider;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBookingSubApplication.$ipChange, "231474")) {
            // Only the application's bridge is used here; configCache reaches only the dispatch
            // branch.
            AppSubApplicationBridge bridge = getBridge(application);
            // A null registry field turns the task into a no-op.
            if (bridge != null) {
                bridge.initBookingSubApplication();
            }
        } else {
            InitBookingSubApplication.$ipChange.ipc$dispatch("231474", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // This fixed name, not the constructor's taskname, is what execute compares with the skip
        // list and writes to its logs.
        return AndroidInstantRuntime.support(InitBookingSubApplication.$ipChange, "231494") ? ((String) InitBookingSubApplication.$ipChange.ipc$dispatch("231494", new Object[]{this})) : "InitBookingSubApplication";
    }

}
