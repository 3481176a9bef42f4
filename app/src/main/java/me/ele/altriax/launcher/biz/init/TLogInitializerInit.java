/*
 * A startup task that calls initInitializer on the TLogBridge kept in BridgeRegistry.tLogBridge
 * and skips the call when that field is null. runTask obtains the bridge through createDelegate
 * and ignores its map argument, while taskName reports InitTLogInitializer. Before its own body,
 * each method asks AndroidInstantRuntime.support whether the static $ipChange hook accepts the
 * method's id, and if so returns the ipc$dispatch result instead.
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
 * Runs TLogBridge.initInitializer. TLogInitializerAsyncInit calls the separate
 * initInitializerAsync on the same bridge.
 */
public class TLogInitializerInit extends DelegateTask {

    @Override
    @Nullable
    public TLogBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method id, its result is cast to TLogBridge, so any
        // other type throws ClassCastException.
        return (AndroidInstantRuntime.support(ipChange,"231605")) ? (TLogBridge) ipChange.ipc$dispatch("231605",new Object[]{this,application}) :BridgeRegistry.tLogBridge;
    }

    public TLogInitializerInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        TLogBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231584")) {
            ipChange.ipc$dispatch("231584",new Object[]{this,application,map});
            return;
        }
        // Reading the bridge through createDelegate on each run means a value put in the registry
        // after construction is the one used.
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.initInitializer();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        // A fixed name, unrelated to the name passed to the constructor.
        return (AndroidInstantRuntime.support(ipChange,"231625")) ? (String) ipChange.ipc$dispatch("231625",new Object[]{this}) :"InitTLogInitializer";
    }

    private static transient IpChange $ipChange;
}
