/*
 * A launch task whose work is a single onSuccess call on the SuccessListener held in
 * BridgeRegistry.gestureBridge. getBridge reads that field and createDelegate returns the same
 * object; runTask calls it only when it is not null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SuccessListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBuildProperties extends DelegateTask {

    /**
     * If AndroidInstantRuntime.support returns true for a method's key, that method forwards its
     * key and arguments to ipc$dispatch and does not run its own body.
     */
    private static transient IpChange $ipChange;
    public InitBuildProperties(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SuccessListener getBridge(@NonNull Application application) {
        // The field is read on each call. If it holds an object that is not a SuccessListener, the
        // cast throws ClassCastException.
        return AndroidInstantRuntime.support(InitBuildProperties.$ipChange, "231547") ? ((SuccessListener) InitBuildProperties.$ipChange.ipc$dispatch("231547", new Object[]{this, application})) : BridgeRegistry.gestureBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBuildProperties.$ipChange, "231536")) {
            // configCache is passed on only in the dispatch branch; this path ignores it.
            SuccessListener bridge = getBridge(application);
            // A null gestureBridge means onSuccess is not called and the task still returns
            // normally.
            if (bridge != null) {
                bridge.onSuccess();
            }
        } else {
            InitBuildProperties.$ipChange.ipc$dispatch("231536", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // execute looks up this fixed name in the skip list and uses it in every log line it
        // writes.
        return AndroidInstantRuntime.support(InitBuildProperties.$ipChange, "231572") ? ((String) InitBuildProperties.$ipChange.ipc$dispatch("231572", new Object[]{this})) : "InitBuildProperties";
    }
}
