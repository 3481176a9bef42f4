/*
 * Produces the order phone number string for dagger from an OrderModifyModule and a Provider of
 * the Activity. get calls provideOrderPhoneNumber, which retrieves the activity from the provider
 * on each call and passes it to the module's provideOrderPhoneNumber. Both create and
 * provideOrderPhoneNumber return ipc$dispatch's result instead when AndroidInstantRuntime supports
 * their key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderPhoneNumberFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public String get() {
        return provideOrderPhoneNumber();
    }

    static {
        ReportUtil.addClassCallTime(-1151755661);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderPhoneNumberFactory.class.desiredAssertionStatus();
    }

    public OrderPhoneNumberFactory(OrderModifyModule module, Provider<Activity> provider) {
        // With assertions enabled, a null module and then a null provider each throw
        // AssertionError. With assertions disabled, both are stored as given.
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

    public String provideOrderPhoneNumber() {
        IpChange ipChange = $ipChange;
        // No default is applied here or in the module, so a missing extra reaches the caller as
        // whatever the lookup returned.
        return AndroidInstantRuntime.support(ipChange, "41611") ? (String) ipChange.ipc$dispatch("41611", new Object[]{this}) : this.module.provideOrderPhoneNumber(this.activityProvider.get());
    }

    public static Factory<String> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41606") ? (Factory) ipChange.ipc$dispatch("41606", new Object[]{module, provider}) : new OrderPhoneNumberFactory(module, provider);
    }
}
