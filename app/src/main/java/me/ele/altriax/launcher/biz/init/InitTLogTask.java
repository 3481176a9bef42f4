/*
 * Launch task that hands its params map to the TLog bridge's applyParams. Among the TLog tasks
 * here, it is the only one that forwards params to the bridge. The bridge comes from
 * BridgeRegistry through createInitializer, which resolveBridge also returns. Each guarded method
 * first offers its key to the static $ipChange hook.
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
public class InitTLogTask extends InitTask {
    /**
     * Static hook checked via AndroidInstantRuntime.support at the start of each guarded method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1554186372);
    }

    public InitTLogTask(@NonNull String name) {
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
        // On an accepted key, ipc$dispatch receives this and the application, and its result
        // stands in for the registry lookup.
        if (AndroidInstantRuntime.support(change, "154470")) {
            return (TLogBridge) change.ipc$dispatch("154470", new Object[]{this, application});
        }
        return BridgeRegistry.tLogBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154459")) {
            change.ipc$dispatch("154459", new Object[]{this, application, params});
            return;
        }
        TLogBridge initializer = createInitializer(application);
        // The same HashMap that execute received is passed as is. When the bridge is null, params
        // is not applied at all.
        if (initializer != null) {
            initializer.applyParams(params);
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154486")) {
            return (String) change.ipc$dispatch("154486", new Object[]{this});
        }
        // getName returns this constant regardless of the name passed to the constructor.
        return "InitTLog";
    }
}
