/*
 * Runs a startup step that takes preLoadTabLottieBridge from BridgeRegistry and calls its
 * handleStart method. execute reaches the bridge through getBridge and skips the step when the
 * field is null. resolveBridge exposes the same bridge typed as Object. Every method first
 * consults the patch hook, and when a patch covers the method, the patch's result is returned and
 * the local code is bypassed.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreLoadTabLottieBridge;

public class PreLoadTabLottieInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static initializer that runs a single time, at class initialization, and registers the
        // class with ReportUtil.
        ReportUtil.addClassCallTime(1238093759);
    }

    /**
     * Forwards to getBridge; widening to Object lets it meet the InitTask signature.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PreLoadTabLottieInit(@NonNull String name) {
        super(name);
    }

    /**
     * No caching: each call reads BridgeRegistry.preLoadTabLottieBridge, which yields null until
     * the field is set. A patched result is cast to PreLoadTabLottieBridge and throws
     * ClassCastException if it is another type.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PreLoadTabLottieBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLoadTabLottieInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154068")) {
            return (PreLoadTabLottieBridge) $ipChange.ipc$dispatch("154068", new Object[]{this, app});
        }
        return BridgeRegistry.preLoadTabLottieBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLoadTabLottieInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154043")) {
            $ipChange.ipc$dispatch("154043", new Object[]{this, app, deltas});
            return;
        }
        PreLoadTabLottieBridge bridge;
        bridge = getBridge(app);
        // The null check means a missing bridge leaves the step silently undone.
        if (null != bridge) {
            bridge.handleStart();
        }
    }

    /**
     * Returns a constant label that ignores the constructor's name.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreLoadTabLottieInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154087")) {
            return  (String) $ipChange.ipc$dispatch("154087", new Object[]{this});
        }
        return "InitPreLoadTabLottie";
    }
}
