/*
 * Dagger factory for the order id String: get() first obtains an Activity from the injected
 * provider and then passes it to provideOrderId. The id is therefore read from whichever activity
 * the provider yields at call time.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderIdFactory implements Factory<String> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-993132211);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final ModifyOrderInfoModule module;
    /**
     * Any Provider<Activity> fits; ActivityFactory.create(module) is one, since Dagger's Factory
     * extends Provider.
     */
    private final Provider<Activity> activityProvider;

    public OrderIdFactory(ModifyOrderInfoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41654")) {
            return (String) change.ipc$dispatch("41654", new Object[]{this});
        }
        // The provider is asked on every call, not once at construction, so nothing is cached
        // between calls.
        return module.provideOrderId(activityProvider.get());
    }

    public static Factory<String> create(
            ModifyOrderInfoModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41650")) {
            return (Factory<String>) change.ipc$dispatch("41650", new Object[]{module, activityProvider});
        }
        return new OrderIdFactory(module, activityProvider);
    }
}
