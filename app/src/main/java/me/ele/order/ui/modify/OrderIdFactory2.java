/*
 * Produces the order id string for dagger from an OrderModifyModule and a Provider of the
 * Activity. get calls provideOrderId, which obtains the activity from the provider on each call
 * and passes it to the module's provideOrderId. create and provideOrderId each yield
 * ipc$dispatch's result instead whenever AndroidInstantRuntime supports their key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderIdFactory2 implements Factory<String> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public String get() {
        return provideOrderId();
    }

    static {
        ReportUtil.addClassCallTime(863262239);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderIdFactory2.class.desiredAssertionStatus();
    }

    public OrderIdFactory2(OrderModifyModule module, Provider<Activity> provider) {
        // Each argument is null-checked only when assertions are enabled, module first and then
        // provider. A failed check throws AssertionError.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if ($assertionsOff || provider != null) {
            this.activityProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public String provideOrderId() {
        IpChange ipChange = $ipChange;
        // The string comes back from the module unchanged. The module applies no default, so
        // whatever the extra lookup yields is what get returns.
        return AndroidInstantRuntime.support(ipChange, "41457") ? (String) ipChange.ipc$dispatch("41457", new Object[]{this}) : this.module.provideOrderId(this.activityProvider.get());
    }

    public static Factory<String> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41449") ? (Factory) ipChange.ipc$dispatch("41449", new Object[]{module, provider}) : new OrderIdFactory2(module, provider);
    }
}
