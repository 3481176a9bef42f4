/*
 * Defines a startup task that takes the VibrationBridge from BridgeRegistry.vibrationHelp, the
 * field shared with the TBNetwork tasks, and calls initSpdy on it when it is non-null.
 * createDelegate supplies the bridge to runTask. Each overriding method first checks
 * AndroidInstantRuntime.support with $ipChange and, when the check returns true, forwards the
 * call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Tnet初始化
 */
public class TnetInit extends DelegateTask {

    @Override
    @Nullable
    public VibrationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The dispatched value is cast to VibrationBridge. Otherwise the field's current value,
        // null included, is returned.
        return (AndroidInstantRuntime.support(ipChange,"231521")) ? (VibrationBridge) ipChange.ipc$dispatch("231521",new Object[]{this,application}) :BridgeRegistry.vibrationHelp;
    }

    public TnetInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        VibrationBridge vibrationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231505")) {
            ipChange.ipc$dispatch("231505",new Object[]{this,application,params});
            return;
        }
        // The params map is not passed on, and a null bridge leaves the task with nothing to do.
        if ((vibrationBridge = this.createDelegate(application)) != null) {
            vibrationBridge.initSpdy();
        }
    }

    /**
     * Returns InitTnet.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231542")) ? (String) ipChange.ipc$dispatch("231542",new Object[]{this}) :"InitTnet";
    }

    private static transient IpChange $ipChange;
}
