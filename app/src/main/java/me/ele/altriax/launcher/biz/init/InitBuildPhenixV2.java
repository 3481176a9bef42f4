/*
 * A launch task whose work is a single buildPhenix call on the object in
 * BridgeRegistry.deviceInfoProvider, typed here as an APngDecoderV2Bridge. getBridge reads that
 * field, and createDelegate returns it as the delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.APngDecoderV2Bridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBuildPhenixV2 extends DelegateTask {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, the method passes its
     * key and arguments to ipc$dispatch and uses that result instead of running its own code.
     */
    private static transient IpChange $ipChange;
    public InitBuildPhenixV2(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public APngDecoderV2Bridge getBridge(@NonNull Application application) {
        // The field is read fresh each time. If it holds something other than an
        // APngDecoderV2Bridge, the cast throws ClassCastException.
        return AndroidInstantRuntime.support(InitBuildPhenixV2.$ipChange, "231479") ? ((APngDecoderV2Bridge) InitBuildPhenixV2.$ipChange.ipc$dispatch("231479", new Object[]{this, application})) : BridgeRegistry.deviceInfoProvider;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBuildPhenixV2.$ipChange, "231464")) {
            // Only the bridge is used here; configCache goes only to the dispatch call.
            APngDecoderV2Bridge bridge = getBridge(application);
            // If nothing is stored in deviceInfoProvider, buildPhenix is skipped.
            if (bridge != null) {
                bridge.buildPhenix();
            }
        } else {
            InitBuildPhenixV2.$ipChange.ipc$dispatch("231464", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // This fixed name, not the constructor argument, is what execute uses for the skip check
        // and its log lines.
        return AndroidInstantRuntime.support(InitBuildPhenixV2.$ipChange, "231502") ? ((String) InitBuildPhenixV2.$ipChange.ipc$dispatch("231502", new Object[]{this})) : "InitBuildPhenixV2";
    }

}
