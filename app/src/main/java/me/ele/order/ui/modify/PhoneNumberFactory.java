/*
 * Produces the phone number string for dagger from an OrderModifyModule and a Provider of the
 * Activity. get delegates to providePhoneNumber, which pulls the activity from the provider each
 * time and hands it to the module's providePhoneNumber. create and providePhoneNumber each return
 * ipc$dispatch's result in place of their own body when AndroidInstantRuntime supports their key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneNumberFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public String get() {
        return providePhoneNumber();
    }

    static {
        ReportUtil.addClassCallTime(961486727);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !PhoneNumberFactory.class.desiredAssertionStatus();
    }

    public PhoneNumberFactory(OrderModifyModule module, Provider<Activity> provider) {
        // The null checks run only when desiredAssertionStatus is true. The module is checked
        // before the provider, and each failure throws AssertionError.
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

    public String providePhoneNumber() {
        IpChange ipChange = $ipChange;
        // The fallback path calls activityProvider.get before the module. A provider stored as
        // null, which is possible with assertions off, fails at this point.
        return AndroidInstantRuntime.support(ipChange, "41440") ? (String) ipChange.ipc$dispatch("41440", new Object[]{this}) : this.module.providePhoneNumber(this.activityProvider.get());
    }

    public static Factory<String> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41435") ? (Factory) ipChange.ipc$dispatch("41435", new Object[]{module, provider}) : new PhoneNumberFactory(module, provider);
    }
}
