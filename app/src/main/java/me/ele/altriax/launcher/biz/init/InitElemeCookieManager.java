/*
 * Startup task that calls initBase on the ServiceStartHandler in
 * BridgeRegistry.serviceStartHandler. getBridge does the lookup, createDelegate exposes the same
 * handler, and runTask invokes it only when present. Every method defers to $ipChange.ipc$dispatch
 * when AndroidInstantRuntime.support reports its key as handled, passing the receiver first and
 * the parameters after it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ServiceStartHandler;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitElemeCookieManager extends DelegateTask {
    private static transient IpChange $ipChange;

    /**
     * Forwards the name to DelegateTask without using it further here.
     */
    public InitElemeCookieManager(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ServiceStartHandler getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231149")) {
            return (ServiceStartHandler) ipChange.ipc$dispatch("231149", new Object[]{this, application});
        }
        // Not cached, so a handler set later is seen on the next call.
        return BridgeRegistry.serviceStartHandler;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231147")) {
            ipChange.ipc$dispatch("231147", new Object[]{this, application, hashMap});
            return;
        }
        ServiceStartHandler bridge = getBridge(application);
        // If serviceStartHandler is null at run time, initBase is skipped and no error is raised.
        if (bridge != null) {
            bridge.initBase();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231152")) {
            return (String) ipChange.ipc$dispatch("231152", new Object[]{this});
        }
        // Constant name returned on the local path.
        return "InitElemeCookieManager";
    }
}
