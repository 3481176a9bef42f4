/*
 * Startup task that reads BridgeRegistry.eMagexBridge and calls handleStop on it when run. The
 * field is shared with EMagexDatabaseInitTask, which calls handleError on the same value instead.
 * createDelegate and run both obtain the bridge via getHandler, and run returns without action
 * when it is null. Each method checks the $ipChange hook first; if AndroidInstantRuntime supports
 * the method's key, ipc$dispatch handles the call and the method returns its result.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;

public class EMagexInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1504443083);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public EMagexInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154406")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge) ipChange$.ipc$dispatch("154406", new Object[]{this,application});
        }
        // Read from the static field on every call rather than stored in the task.
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.eMagexBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154374")) {
            ipChange$.ipc$dispatch("154374", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.EMagexBridge bridge = this.getHandler(application);
        // Guards against an unset registry entry so run never dereferences null.
        if (bridge == null) {
            return;
        }
        bridge.handleStop();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154423")) {
            return (String) ipChange$.ipc$dispatch("154423", new Object[]{this});
        }
        return "InitEMagex";
    }
}
