/*
 * Startup task that, when executed, fetches the cart-sub bridge from BridgeRegistry and starts the
 * share sub-application through it, with no effect if the bridge is null; each method first checks
 * the IpChange dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;

public class ShareSubApplicationInit extends InitTask {
    /**
     * One static dispatcher serves every instance; each method pairs it with its own key string in
     * AndroidInstantRuntime.support.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(350381019);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public ShareSubApplicationInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public CartSubBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154327")) {
            return (CartSubBridge) ipChange.ipc$dispatch("154327", new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        // A taken branch forwards this, the application and the map and returns, so
        // startShareSubApplication is skipped.
        if (AndroidInstantRuntime.support(ipChange, "154296")) {
            ipChange.ipc$dispatch("154296", new Object[]{this, application, initHashMap});
            return;
        }
        CartSubBridge bridge = getBridge(application);
        // If the cart-sub bridge has not yet been registered when this runs, the task does
        // nothing.
        if (bridge != null) bridge.startShareSubApplication();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154368")) {
            return (String) ipChange.ipc$dispatch("154368", new Object[]{this});
        }
        // Fixed label, independent of the constructor's name argument.
        return "InitShareSubApplication";
    }
}
