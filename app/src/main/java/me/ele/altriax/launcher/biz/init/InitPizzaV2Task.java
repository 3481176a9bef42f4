/*
 * Startup task that calls init on the PizzaV2Bridge in LauncherBridges.pizzaV2Bridge, a separate
 * field from the one InitPizzaTask uses, and does nothing when it is null. resolveBridge reads the
 * field fresh on every call and is shared by execute and createDelegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.PizzaV2Bridge;

public class InitPizzaV2Task extends InitTask {
    // Patch hook; when set, calls are dispatched to the patched implementation
    private static transient IpChange $ipChange;

    public InitPizzaV2Task(@NonNull String name) {
        super(name);
    }

    /**
     * Patch id "152313" lets a hot patch supply another bridge; the cast requires the patched body
     * to return a PizzaV2Bridge or null.
     */
    @Nullable
    public PizzaV2Bridge resolveBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152313")) {
            return (PizzaV2Bridge) change.ipc$dispatch("152313",new Object[]{this,application});
        }
        return LauncherBridges.pizzaV2Bridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap sharedMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152279")) {
            change.ipc$dispatch("152279",new Object[]{this,application,sharedMap});
            return;
        }
        // A null bridge is tolerated, so the task can run even when no PizzaV2Bridge was assigned;
        // the sharedMap argument is ignored on this path.
        PizzaV2Bridge pizzaV2Bridge = resolveBridge(application);
        if (pizzaV2Bridge != null) {
            pizzaV2Bridge.init();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change,"152346")) {
            return (String) change.ipc$dispatch("152346",new Object[]{this});
        }
        return "InitPizza";
    }
}
