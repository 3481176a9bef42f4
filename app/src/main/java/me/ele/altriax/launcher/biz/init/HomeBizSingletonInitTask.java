/*
 * Runs one launcher init step that calls handleStop on the HomeBizBridge held in
 * BridgeRegistry.homeBizBridge. execute reaches the bridge through resolveTask and makes the call
 * only when the bridge is non-null. resolveBridge returns that lookup as an Object, and getName
 * returns a fixed label. Each keyed method hands the whole call to the patch hook when
 * AndroidInstantRuntime.support accepts its key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.HomeBizBridge;

public class HomeBizSingletonInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(672222987);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    /**
     * Passes extraInfo straight to InitTask.
     */
    public HomeBizSingletonInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public HomeBizBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154292")) {
            return (HomeBizBridge) change.ipc$dispatch("154292",
                    new Object[]{this, application});
        }
        // The result is whatever the static field holds at this moment, possibly null.
        return BridgeRegistry.homeBizBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154251")) {
            change.ipc$dispatch("154251", new Object[]{this, application, extra});
            return;
        }
        HomeBizBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            // The bridge decides what handleStop does; this task only triggers it, once per call
            // to execute.
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154301")) {
            return (String) change.ipc$dispatch("154301", new Object[]{this});
        }
        return "InitHomeBizSingleton";
    }
}
