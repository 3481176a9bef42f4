/*
 * Runs a startup step that reads sharePreferenceBridge from BridgeRegistry and calls handleResult
 * on it. PreSharePreferenceInit reads the same field but calls handleError, so both tasks act on
 * one shared bridge object. execute obtains the bridge via getBridge and does nothing while the
 * field is null. All methods check the patch hook before their own code and defer to a matching
 * patch.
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
import me.ele.altriax.launcher.biz.bridge.entries.SharePreferenceBridge;

public class PreSharePreferenceAsyncInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Executes once at class initialization to register the class with ReportUtil.
        ReportUtil.addClassCallTime(-557897487);
    }

    /**
     * Same bridge as getBridge, returned as an Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PreSharePreferenceAsyncInit(@NonNull String name) {
        super(name);
    }

    /**
     * Each call reads BridgeRegistry.sharePreferenceBridge directly, so its result follows later
     * assignments and is null until the first one. A patch's result is cast to
     * SharePreferenceBridge.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.SharePreferenceBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceAsyncInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154386")) {
            return (SharePreferenceBridge) $ipChange.ipc$dispatch("154386", new Object[]{this, app});
        }
        return BridgeRegistry.sharePreferenceBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceAsyncInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154349")) {
            $ipChange.ipc$dispatch("154349", new Object[]{this, app, deltas});
            return;
        }
        SharePreferenceBridge bridge;
        bridge = getBridge(app);
        // A null bridge makes execute a no-op rather than a NullPointerException.
        if (null != bridge) {
            bridge.handleResult();
        }
    }

    /**
     * Fixed label; the name passed to the constructor is not used here.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceAsyncInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154418")) {
            return  (String) $ipChange.ipc$dispatch("154418", new Object[]{this});
        }
        return "InitPreSharePreferenceAsync";
    }
}
