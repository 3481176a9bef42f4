/*
 * Startup task whose run step calls initECache on the bridge stored in
 * BridgeRegistry.eCacheBridge. The lookup sits in getHandler, which both run and createDelegate
 * call, and run returns early when that lookup yields null. Before doing their own work, the three
 * methods consult the static $ipChange hook through AndroidInstantRuntime.support with a
 * per-method key and, on a match, return the ipc$dispatch result.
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

public class ECacheInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1513682063);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getHandler(application);
    }

    public ECacheInitTask(@NonNull String name) {
        // The given name goes to InitTask, while getName below answers with its own constant.
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.ECacheBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154201")) {
            // The dispatch array carries this and application in parameter order, and the result
            // is cast to ECacheBridge.
            return (me.ele.altriax.launcher.biz.bridge.entries.ECacheBridge) ipChange$.ipc$dispatch("154201", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.eCacheBridge;
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154173")) {
            ipChange$.ipc$dispatch("154173", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.ECacheBridge bridge = this.getHandler(application);
        if (bridge == null) {
            return;
        }
        bridge.initECache();
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154205")) {
            return (String) ipChange$.ipc$dispatch("154205", new Object[]{this});
        }
        // The name is a constant string unless the hook dispatch above overrides it.
        return "InitECache";
    }
}
