/*
 * Dagger factory whose get() returns the module's provideActivity result, the scope object of the
 * module's OKProvider activity scope; create() builds a factory for a given module.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-46829486);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final ModifyOrderInfoModule module;

    public ActivityFactory(ModifyOrderInfoModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        IpChange change = $ipChange;
        // An installed patch that supports this key takes over, and its return value is used in
        // place of the module's.
        if (AndroidInstantRuntime.support(change, "41515")) {
            return (Activity) change.ipc$dispatch("41515", new Object[]{this});
        }
        return module.provideActivity();
    }

    /**
     * Static counterpart of the constructor, open to the same patch forwarding.
     */
    public static Factory<Activity> create(ModifyOrderInfoModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41501")) {
            return (Factory<Activity>) change.ipc$dispatch("41501", new Object[]{module});
        }
        return new ActivityFactory(module);
    }
}
