/*
 * Launch task that calls initInitializer on the TLog bridge from BridgeRegistry, the non-async
 * counterpart of InitTLogInitializerAsyncTask. createInitializer reads the registry for both
 * execute and resolveBridge, so both see one object. Each guarded method first gives the static
 * $ipChange hook a chance to take its key.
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
import me.ele.altriax.launcher.biz.bridge.entries.TLogBridge;

/**
 * 初始化TLog
 */

public class InitTLogInitializerTask extends InitTask {
    /**
     * Static hook consulted through AndroidInstantRuntime.support at the top of each guarded
     * method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(336434110);
    }

    public InitTLogInitializerTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public TLogBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // When accepted, the lookup is replaced by ipc$dispatch called with this and the
        // application, and its result is cast to TLogBridge.
        if (AndroidInstantRuntime.support(change, "154320")) {
            return (TLogBridge) change.ipc$dispatch("154320", new Object[]{this, application});
        }
        return BridgeRegistry.tLogBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154285")) {
            change.ipc$dispatch("154285", new Object[]{this, application, params});
            return;
        }
        TLogBridge initializer = createInitializer(application);
        // Runs only when a bridge is registered, so a missing entry is silently skipped. Params
        // are not used here.
        if (initializer != null) {
            initializer.initInitializer();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154356")) {
            return (String) change.ipc$dispatch("154356", new Object[]{this});
        }
        // getName returns this literal, independent of the constructor's name.
        return "InitTLogInitializer";
    }
}
