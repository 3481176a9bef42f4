/*
 * Startup task that reads the same so-loader bridge as SoLoaderInit but calls handleStart on it,
 * skipping the call when the bridge is null; lookup, execution and naming may each be redirected
 * through the IpChange dispatcher.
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

public class SoLoaderMustInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        // Executed once at class load; it reports a fixed integer through ReportUtil and nothing
        // else.
        ReportUtil.addClassCallTime(-979508596);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    /**
     * Passes the name straight to InitTask; getName still reports its own fixed label.
     */
    public SoLoaderMustInit(String name) {
        super(name);
    }

    @Nullable
    public SoLoaderBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154394")) {
            return (SoLoaderBridge) ipChange.ipc$dispatch("154394", new Object[]{this, application});
        }
        // Not cached; each call reads the registry, so the result may be null until the bridge is
        // registered.
        return BridgeRegistry.soLoaderBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154371")) {
            ipChange.ipc$dispatch("154371", new Object[]{this, application, initHashMap});
            return;
        }
        SoLoaderBridge bridge = getBridge(application);
        // When the bridge is missing, the task completes without calling handleStart or raising an
        // error.
        if (bridge != null) bridge.handleStart();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154411")) {
            return (String) ipChange.ipc$dispatch("154411", new Object[]{this});
        }
        return "InitSoLoaderMust";
    }
}
