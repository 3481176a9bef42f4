/*
 * A launch task whose work is a single initPhenixBuild call on the object in
 * BridgeRegistry.logSink, typed here as an APngDecoderBridge. getBridge reads that field,
 * createDelegate returns the same object, and runTask calls it only when it is not null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBuildPhenix extends DelegateTask {

    /**
     * For any method whose key AndroidInstantRuntime.support accepts, the work is done by
     * ipc$dispatch with that key and the method's arguments, not by the method's own body.
     */
    private static transient IpChange $ipChange;
    public InitBuildPhenix(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public APngDecoderBridge getBridge(@NonNull Application application) {
        // The field is read on each call. If it holds something other than an APngDecoderBridge,
        // the cast throws ClassCastException.
        return AndroidInstantRuntime.support(InitBuildPhenix.$ipChange, "231598") ? ((APngDecoderBridge) InitBuildPhenix.$ipChange.ipc$dispatch("231598", new Object[]{this, application})) : BridgeRegistry.logSink;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBuildPhenix.$ipChange, "231590")) {
            // configCache is not used by the local path.
            APngDecoderBridge bridge = getBridge(application);
            // When logSink is null, initPhenixBuild is not called and the task returns normally.
            if (bridge != null) {
                bridge.initPhenixBuild();
            }
        } else {
            InitBuildPhenix.$ipChange.ipc$dispatch("231590", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // execute checks this constant against the skip list and puts it in its start and end log
        // lines.
        return AndroidInstantRuntime.support(InitBuildPhenix.$ipChange, "231614") ? ((String) InitBuildPhenix.$ipChange.ipc$dispatch("231614", new Object[]{this})) : "InitBuildPhenix";
    }

}
