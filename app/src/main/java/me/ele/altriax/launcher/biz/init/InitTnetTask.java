/*
 * Launch task that calls initTnet on the NetworkBridge in BridgeRegistry, the same bridge the
 * other network tasks here use for their own entry points. createInitializer is the one lookup,
 * and execute and resolveBridge share its result. Each guarded method first offers its key to the
 * static $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.entries.NetworkBridge;

/**
 * 初始化TNet
 */
public class InitTnetTask extends InitTask {
    /**
     * Class-wide hook consulted through AndroidInstantRuntime.support before each guarded body
     * runs.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1554218749);
    }

    public InitTnetTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application application) {
        return createInitializer(application);
    }

    @Nullable
    public NetworkBridge createInitializer(@NonNull Application application) {
        IpChange change = $ipChange;
        // If the key is accepted, ipc$dispatch is called with this and the application, and its
        // value is returned as the NetworkBridge.
        if (AndroidInstantRuntime.support(change, "154204")) {
            return (NetworkBridge) change.ipc$dispatch("154204", new Object[]{this, application});
        }
        return BridgeRegistry.networkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154182")) {
            change.ipc$dispatch("154182", new Object[]{this, application, params});
            return;
        }
        NetworkBridge initializer = createInitializer(application);
        // A null registry entry leaves initTnet uncalled without error. The application and params
        // are not passed on.
        if (initializer != null) {
            initializer.initTnet();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154228")) {
            return (String) change.ipc$dispatch("154228", new Object[]{this});
        }
        // getName returns this literal regardless of the constructor's name.
        return "InitTnet";
    }
}
