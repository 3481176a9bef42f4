/*
 * Launch task that drives the APM launch-business bridge kept in BridgeRegistry. createInitializer
 * reads the registry field, resolveBridge returns that same object, and execute calls its
 * handleStop. Before running its own body, each guarded method offers its key to the static
 * $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.entries.ApmLaunchBizBridge;

public class InitAPMLaunchBizDataTask extends InitTask {
    /**
     * Shared by all instances and passed to AndroidInstantRuntime.support at the top of each
     * guarded method; the plain body runs only when support does not accept the key.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-742724864);
    }

    public InitAPMLaunchBizDataTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public ApmLaunchBizBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // On an accepted key, the call goes to ipc$dispatch with this and the application as
        // arguments, and the result is cast to the bridge type.
        if (AndroidInstantRuntime.support(change, "154375")) {
            return (ApmLaunchBizBridge) change.ipc$dispatch("154375", new Object[]{this, application});
        }
        return BridgeRegistry.apmLaunchBizBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154342")) {
            change.ipc$dispatch("154342", new Object[]{this, application, params});
            return;
        }
        ApmLaunchBizBridge initializer = createInitializer(application);
        // With no registered bridge the task ends quietly; params reaches only the dispatch path,
        // never the bridge.
        if (initializer != null) {
            initializer.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154395")) {
            return (String) change.ipc$dispatch("154395", new Object[]{this});
        }
        return "InitAPMLaunchBizData";
    }
}
