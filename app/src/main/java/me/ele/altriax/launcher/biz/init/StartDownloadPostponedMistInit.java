/*
 * A startup task that looks up the HomeBizBridge stored in BridgeRegistry.homeBizBridge and asks
 * it to refresh its engine, skipping the call when no bridge is registered. Each method first
 * reads the static $ipChange hook and, if AndroidInstantRuntime.support accepts that method's id,
 * returns the ipc$dispatch result instead of running its body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Startup task that hands its work to HomeBizBridge.refreshEngine.
 */
public class StartDownloadPostponedMistInit extends DelegateTask {

    @Override
    @Nullable
    public HomeBizBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The registry field is read fresh on each call, so a bridge registered after this task
        // was built is still found.
        return (AndroidInstantRuntime.support(ipChange,"231381")) ? (HomeBizBridge) ipChange.ipc$dispatch("231381",new Object[]{this,application}) :BridgeRegistry.homeBizBridge;
    }

    public StartDownloadPostponedMistInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231367")) {
            ipChange.ipc$dispatch("231367",new Object[]{this,application,params});
            return;
        }
        HomeBizBridge homeBizBridge = this.createDelegate(application);
        if (null != homeBizBridge) {
            // The params map is not used here, since refreshEngine is called with no arguments.
            homeBizBridge.refreshEngine();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231396")) ? (String) ipChange.ipc$dispatch("231396",new Object[]{this}) :"InitStartDownloadPostponedMist";
    }

    private static transient IpChange $ipChange;
}
