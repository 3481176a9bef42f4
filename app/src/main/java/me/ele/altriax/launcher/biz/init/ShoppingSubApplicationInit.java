/*
 * Startup task that gets the cart-sub bridge from BridgeRegistry and calls
 * initShoppingSubApplication on it when present; every method can be redirected to the IpChange
 * dispatcher before running its body.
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

public class ShoppingSubApplicationInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        // Runs once on class load and passes a fixed integer to ReportUtil; it does not touch the
        // bridge.
        ReportUtil.addClassCallTime(-750953524);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // Same value as getBridge, widened to Object for callers that only know InitTask.
        return getBridge(application);
    }

    public ShoppingSubApplicationInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public CartSubBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154009")) {
            return (CartSubBridge) ipChange.ipc$dispatch("154009", new Object[]{this, application});
        }
        // Read fresh on each call, so the result reflects the registry at that moment and may be
        // null.
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153982")) {
            ipChange.ipc$dispatch("153982", new Object[]{this, application, initHashMap});
            return;
        }
        // execute goes through getBridge, so a redirected getBridge also controls which bridge is
        // used here.
        CartSubBridge bridge = getBridge(application);
        if (bridge != null) bridge.initShoppingSubApplication();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154045")) {
            return (String) ipChange.ipc$dispatch("154045", new Object[]{this});
        }
        return "InitShoppingSubApplication";
    }
}
