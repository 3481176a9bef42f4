/*
 * Startup task that reads the cart-sub bridge from BridgeRegistry and tells it to update the share
 * config, doing nothing when that field is null; each method may be forwarded to the IpChange
 * dispatcher first.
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

public class ShareSubApplicationConfigInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(635781885);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Exposes the bridge as Object for InitTask; the value is whatever getBridge yields,
        // including null.
        return getBridge(application);
    }

    public ShareSubApplicationConfigInit(@NonNull String name) {
        super(name);
    }

    /**
     * Returns BridgeRegistry.cartSubBridge, the same field used by ShareSubApplicationInit and
     * ShoppingSubApplicationInit; only the method called on it differs between these tasks.
     */
    @Nullable
    public CartSubBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154100")) {
            return (CartSubBridge) ipChange.ipc$dispatch("154100", new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154079")) {
            ipChange.ipc$dispatch("154079", new Object[]{this, application, initHashMap});
            return;
        }
        // Fetched once into a local so the null check and the call use the same object even if the
        // registry field changes in between.
        CartSubBridge bridge = getBridge(application);
        if (bridge != null) bridge.updateShareConfig();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154117")) {
            return (String) ipChange.ipc$dispatch("154117", new Object[]{this});
        }
        return "InitShareSubApplicationConfig";
    }
}
