/*
 * Runs initSafeMode on the KeyboardBridge stored in BridgeRegistry.keyboardBridge as the launcher
 * task named InitWMWhiteScreen. runTask obtains the bridge through createDelegate and calls it
 * only when it is non-null, so an empty registry field turns the task into a no-op. Each method
 * checks AndroidInstantRuntime with its own id first and, when supported, hands the call and its
 * arguments to $ipChange.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.KeyboardBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class WmWhiteScreenInitTask extends DelegateTask<KeyboardBridge> {
    private static transient IpChange $ipChange;

    public WmWhiteScreenInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public KeyboardBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231499")) {
            return (KeyboardBridge) change.ipc$dispatch("231499", new Object[]{this, application});
        }
        return BridgeRegistry.keyboardBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231490")) {
            change.ipc$dispatch("231490", new Object[]{this, application, map});
            return;
        }
        // Because the lookup goes through createDelegate, a dispatched createDelegate changes
        // which KeyboardBridge receives initSafeMode.
        KeyboardBridge task = createDelegate(application);
        if(task!=null) {
            task.initSafeMode();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        // Without dispatch the name is the literal string, unaffected by the constructor argument.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231515")) {
            return (String) change.ipc$dispatch("231515", new Object[]{this});
        }
        return "InitWMWhiteScreen";
    }
}
