/*
 * A startup task that calls initUpload on the TLogBridge registered in BridgeRegistry.tLogBridge,
 * and does nothing when no bridge is registered. runTask fetches the bridge via createDelegate and
 * ignores its map argument, while taskName returns InitTLogUpload. Every method first checks the
 * static $ipChange hook and, when AndroidInstantRuntime.support accepts the method's id, returns
 * the ipc$dispatch result in place of its body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.TLogBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Runs TLogBridge.initUpload and nothing else.
 */
public class TLogUploadInit extends DelegateTask {

    @Override
    @Nullable
    public TLogBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // A dispatched result is cast to TLogBridge; otherwise the registry field is returned as
        // is, which may be null.
        return (AndroidInstantRuntime.support(ipChange,"231288")) ? (TLogBridge) ipChange.ipc$dispatch("231288",new Object[]{this,application}) :BridgeRegistry.tLogBridge;
    }

    public TLogUploadInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        TLogBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231272")) {
            ipChange.ipc$dispatch("231272",new Object[]{this,application,map});
            return;
        }
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.initUpload();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231301")) ? (String) ipChange.ipc$dispatch("231301",new Object[]{this}) :"InitTLogUpload";
    }

    private static transient IpChange $ipChange;
}
