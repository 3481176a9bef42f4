/*
 * Runs one startup step: it looks up the A/B test bridge held in a static BridgeRegistry field and
 * calls handleStop on it, doing nothing if the field is null. run and createDelegate both reach
 * the bridge through getHandler, so that method is the one lookup point. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its key and, if so, returns the ipc$dispatch
 * result instead of running its own body.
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

public class ABTestIdleInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        // Reports this class to ReportUtil once, when the class is initialized, with a fixed
        // per-class value.
        ReportUtil.addClassCallTime(-584037893);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public ABTestIdleInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ABTestBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154288")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.ABTestBridge) ipChange$.ipc$dispatch("154288", new Object[]{this,application});
        }
        // The field is not cached in the task, so each call sees its current value.
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.abTestBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154272")) {
            ipChange$.ipc$dispatch("154272", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.ABTestBridge bridge = this.getHandler(application);
        // A null bridge ends run here without throwing.
        if (bridge == null) {
            return;
        }
        bridge.handleStop();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154304")) {
            return (String) ipChange$.ipc$dispatch("154304", new Object[]{this});
        }
        return "InitABTestIdle";
    }
}
