/*
 * Startup task that fetches the so-loader bridge from BridgeRegistry and calls initSoLoader on it,
 * doing nothing if the bridge is null; each method first offers the call to the IpChange
 * dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.SoLoaderBridge;

/**
 * so包加载初始化
 */

public class SoLoaderInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-219888157);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public SoLoaderInit(@NonNull String name) {
        super(name);
    }

    /**
     * Shares the soLoaderBridge field with SoLoaderMustInit, which calls handleStart on the same
     * bridge instead.
     */
    @Nullable
    public SoLoaderBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154265")) {
            return (SoLoaderBridge) ipChange.ipc$dispatch("154265", new Object[]{this, application});
        }
        return BridgeRegistry.soLoaderBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        // The dispatcher receives this, the application and the map; returning right after it
        // keeps initSoLoader from also running.
        if (AndroidInstantRuntime.support(ipChange, "154248")) {
            ipChange.ipc$dispatch("154248", new Object[]{this, application, initHashMap});
            return;
        }
        // Kept in a local so the checked reference and the called one cannot differ if the static
        // field is reassigned meanwhile.
        SoLoaderBridge bridge = getBridge(application);
        if (bridge != null) bridge.initSoLoader();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154287")) {
            return (String) ipChange.ipc$dispatch("154287", new Object[]{this});
        }
        // Constant label, not the name passed to the constructor.
        return "InitSoLoader";
    }
}
