/*
 * Launch task that calls initInitializerAsync on the TLog bridge held in BridgeRegistry. Its
 * sibling InitTLogInitializerTask calls initInitializer on the same registry field instead.
 * createInitializer feeds both execute and resolveBridge, and each guarded method checks the
 * static $ipChange hook with its own key before running its body.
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

public class InitTLogInitializerAsyncTask extends InitTask {
    /**
     * Shared hook; when AndroidInstantRuntime.support accepts a method's key, that method's body
     * is bypassed.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1938217634);
    }

    public InitTLogInitializerAsyncTask(@NonNull String name) {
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
        // On an accepted key, ipc$dispatch gets this and the application and its value is returned
        // as the TLog bridge.
        if (AndroidInstantRuntime.support(change, "153970")) {
            return (TLogBridge) change.ipc$dispatch("153970", new Object[]{this, application});
        }
        return BridgeRegistry.tLogBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153950")) {
            change.ipc$dispatch("153950", new Object[]{this, application, params});
            return;
        }
        TLogBridge initializer = createInitializer(application);
        // A null bridge makes the task a no-op. The application and params are not passed on.
        if (initializer != null) {
            initializer.initInitializerAsync();
        }

    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153991")) {
            return (String) change.ipc$dispatch("153991", new Object[]{this});
        }
        // Constant id returned regardless of the name passed to the constructor.
        return "InitTLogInitializerAsync";
    }
}
