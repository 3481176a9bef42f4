/*
 * Startup task that fetches the dynamic bridge from a static BridgeRegistry field and calls
 * handleStart on it when the task runs. getHandler performs the lookup for both run and
 * createDelegate, so the delegate the base class receives is the same object run acts on. Every
 * method is guarded by the $ipChange check: when AndroidInstantRuntime supports the method's key,
 * ipc$dispatch receives this plus the arguments, and its result replaces the normal body.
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

public class DynamicInitTask extends InitTask {
    // Hot-patch hook
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(990917995);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns null when the registry field is null, as the @Nullable annotation marks.
        return getHandler(application);
    }

    public DynamicInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.DynamicBridge getHandler(@NonNull Application application) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154218")) {
            return (me.ele.altriax.launcher.biz.bridge.entries.DynamicBridge) ipChange$.ipc$dispatch("154218", new Object[]{this,application});
        }
        return me.ele.altriax.launcher.biz.bridge.BridgeRegistry.dynamicBridge;//从注册类中查找实现
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap dispatchArgs) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154193")) {
            ipChange$.ipc$dispatch("154193", new Object[]{this,application,dispatchArgs});
            return;
        }
        me.ele.altriax.launcher.biz.bridge.entries.DynamicBridge bridge = this.getHandler(application);
        // A null bridge ends the run quietly, without throwing, so this step is skipped.
        if (bridge == null) {
            return;
        }
        bridge.handleStart();//执行实现类方法
    }

    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"154229")) {
            return (String) ipChange$.ipc$dispatch("154229", new Object[]{this});
        }
        return "InitDynamic";
    }
}
