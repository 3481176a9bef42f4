/*
 * Defines a startup task that looks up the AudioBridge in BridgeRegistry.alihaHelper and calls
 * initGeoHash on it when it is non-null. createDelegate feeds runTask, and taskName returns
 * InitTracker. Every overriding method first offers its call to the IpChange in $ipChange through
 * AndroidInstantRuntime.support, returning the dispatched result when that check returns true.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.AudioBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TrackerInit extends DelegateTask {

    @Override
    @Nullable
    public AudioBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Casts a dispatched result to AudioBridge, or else returns the alihaHelper field as it
        // stands.
        return (AndroidInstantRuntime.support(ipChange,"231459")) ? (AudioBridge) ipChange.ipc$dispatch("231459",new Object[]{this,application}) :BridgeRegistry.alihaHelper;
    }

    public TrackerInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        AudioBridge audioBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231453")) {
            ipChange.ipc$dispatch("231453",new Object[]{this,application,params});
            return;
        }
        // The params map plays no part, and a null bridge skips initGeoHash.
        if ((audioBridge = this.createDelegate(application)) != null) {
            audioBridge.initGeoHash();
        }
    }

    /**
     * The label is a constant, the same for every instance.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231465")) ? (String) ipChange.ipc$dispatch("231465",new Object[]{this}) :"InitTracker";
    }

    private static transient IpChange $ipChange;
}
