/*
 * Runs a startup step that takes sharePreferenceBridge from BridgeRegistry and calls handleError
 * on it. PreSharePreferenceAsyncInit reads the same field and calls handleResult instead. execute
 * gets the bridge from getBridge and skips the call when the field is null. Each method tests the
 * patch hook first, and when a patch handles that method, it returns the patch's result without
 * running its own body.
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

public class PreSharePreferenceInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static block, run once at class initialization, that registers the class with
        // ReportUtil.
        ReportUtil.addClassCallTime(-679321525);
    }

    /**
     * Delegates to getBridge and returns the bridge as an Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PreSharePreferenceInit(@NonNull String name) {
        super(name);
    }

    /**
     * Rereads BridgeRegistry.sharePreferenceBridge on every call, so it returns null until the
     * field is assigned. A patched value has to be a SharePreferenceBridge or the cast throws.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.SharePreferenceBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153986")) {
            return (SharePreferenceBridge) $ipChange.ipc$dispatch("153986", new Object[]{this, app});
        }
        return BridgeRegistry.sharePreferenceBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "153979")) {
            $ipChange.ipc$dispatch("153979", new Object[]{this, app, deltas});
            return;
        }
        SharePreferenceBridge bridge;
        bridge = getBridge(app);
        // When no bridge is registered, execute ends without effect.
        if (null != bridge) {
            bridge.handleError();
        }
    }

    /**
     * Constant label, independent of the constructor's name argument.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreSharePreferenceInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154001")) {
            return  (String) $ipChange.ipc$dispatch("154001", new Object[]{this});
        }
        return "InitPreSharePreference";
    }
}
