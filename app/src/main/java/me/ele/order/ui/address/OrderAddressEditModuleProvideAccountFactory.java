/*
 * Adapts OrderAddressEditModule to a Dagger Factory for AccountFacade: create() builds it around a
 * module, and every get() call goes through provideAccount() to the module again, so nothing is
 * cached here.
 */
package me.ele.order.ui.address;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderAddressEditModuleProvideAccountFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OrderAddressEditModule module;

    static {
        ReportUtil.addClassCallTime(1729213067);
        ReportUtil.addClassCallTime(-1220739);
        // True when assertions are disabled for this class, in which case the constructor skips
        // its null check.
        $assertionsOff = !OrderAddressEditModuleProvideAccountFactory.class.desiredAssertionStatus();
    }

    public OrderAddressEditModuleProvideAccountFactory(OrderAddressEditModule module2) {
        // Only with assertions enabled does a null module raise AssertionError; otherwise it is
        // stored as given.
        if ($assertionsOff || module2 != null) {
            this.module = module2;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public Object get() {
        return provideAccount();
    }

    public AccountFacade provideAccount() {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, the installed IpChange returns the result and the
        // module is skipped.
        if (AndroidInstantRuntime.support(ipChange, "39463")) {
            return (AccountFacade) ipChange.ipc$dispatch("39463", new Object[]{this});
        }
        return this.module.provideAccount();
    }

    public static Factory<AccountFacade> create(OrderAddressEditModule module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39459")) {
            return (Factory) ipChange.ipc$dispatch("39459", new Object[]{module2});
        }
        return new OrderAddressEditModuleProvideAccountFactory(module2);
    }
}
