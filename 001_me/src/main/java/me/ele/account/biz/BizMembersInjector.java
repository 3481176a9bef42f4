/*
 * Copies services into AccountBizImpl's injectable fields. The constructor stores two providers,
 * and injectFields asks each one for a value at injection time. DaggerAccountBizComponent builds
 * this injector through create and calls injectMembers from its inject method.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class BizMembersInjector implements MembersInjector<AccountBizImpl> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<AddressManager> bizServiceProvider;

    public BizMembersInjector(Provider<AccountFacade> accountServiceProvider, Provider<AddressManager> bizServiceProvider) {
        // Both providers are null-checked only when assertions are enabled, and in order, so a
        // null accountServiceProvider fails before bizServiceProvider is examined.
        if ($assertionsDisabled || accountServiceProvider != null) {
            this.accountServiceProvider = accountServiceProvider;
            if ($assertionsDisabled || bizServiceProvider != null) {
                this.bizServiceProvider = bizServiceProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(AccountBizImpl instance) {
        injectFields(instance);
    }

    public void injectFields(AccountBizImpl instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25315")) {
            change.ipc$dispatch("25315", new Object[]{this, instance});
            return;
        }
        // Fields are written only on a non-null instance; null throws NullPointerException rather
        // than being ignored.
        if (instance != null) {
            // Each call pulls values from the providers again, so injecting the same instance
            // twice reassigns both fields with whatever the providers return at that moment.
            instance.accountService = this.accountServiceProvider.get();
            // The AddressManager provider fills the field named locationService.
            instance.locationService = this.bizServiceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    static {
        ReportUtil.addClassCallTime(1346891546);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !BizMembersInjector.class.desiredAssertionStatus();
    }

    public static MembersInjector<AccountBizImpl> create(Provider<AccountFacade> accountServiceProvider, Provider<AddressManager> bizServiceProvider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25299")) {
            return (MembersInjector) change.ipc$dispatch("25299", new Object[]{accountServiceProvider, bizServiceProvider});
        }
        return new BizMembersInjector(accountServiceProvider, bizServiceProvider);
    }
}
