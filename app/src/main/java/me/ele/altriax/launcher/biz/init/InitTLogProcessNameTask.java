/*
 * Launch task that asks the TLog bridge in BridgeRegistry to run initProcessName.
 * createInitializer is the only place the registry is read, serving both execute and
 * resolveBridge. createInitializer, execute and getName each check the static $ipChange hook with
 * their own key first.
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

public class InitTLogProcessNameTask extends InitTask {
    /**
     * Class-wide hook given to AndroidInstantRuntime.support before each guarded body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-695260554);
    }

    public InitTLogProcessNameTask(@NonNull String name) {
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
        // An accepted key sends this and the application to ipc$dispatch and returns its cast
        // result in place of the registry field.
        if (AndroidInstantRuntime.support(change, "154194")) {
            return (TLogBridge) change.ipc$dispatch("154194", new Object[]{this, application});
        }
        return BridgeRegistry.tLogBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154172")) {
            change.ipc$dispatch("154172", new Object[]{this, application, params});
            return;
        }
        TLogBridge initializer = createInitializer(application);
        // If no TLog bridge is registered, nothing happens. The application and params are ignored
        // by this call.
        if (initializer != null) {
            initializer.initProcessName();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154225")) {
            return (String) change.ipc$dispatch("154225", new Object[]{this});
        }
        // Fixed id returned whatever name the constructor was given.
        return "InitTLogProcessName";
    }
}
