/*
 * A members injector that sets ThirdPartyMapsHandler.accountService from an AccountFacade
 * provider. create or the constructor stores the provider. Each injectMembers call then fetches a
 * value from it and assigns the field, unless AndroidInstantRuntime supports that method key, in
 * which case ipc$dispatch runs instead.
 */
package me.ele.order.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class ThirdPartyMapsHandler_MembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<AccountFacade> accountProvider;

    static {
        ReportUtil.addClassCallTime(2097455337);
        ReportUtil.addClassCallTime(9544392);
        // Computed once at class initialization; the constructor's null check on the provider only
        // fires with assertions enabled.
        $assertionsOff = !ThirdPartyMapsHandler_MembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        // Untyped MembersInjector entry point. The cast throws ClassCastException for any object
        // that is not a ThirdPartyMapsHandler.
        injectMembers((ThirdPartyMapsHandler) obj);
    }

    public ThirdPartyMapsHandler_MembersInjector(Provider<AccountFacade> accountProvider) {
        if (!($assertionsOff || accountProvider != null)) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
    }

    public void injectMembers(ThirdPartyMapsHandler instance) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "39393")) {
            // A null instance is rejected with a NullPointerException before the provider is
            // touched.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            // The provider is called on every injection, so whether handlers share one
            // AccountFacade depends on what that provider returns.
            instance.accountService = (AccountFacade) this.accountProvider.get();
        } else {
            ipChange.ipc$dispatch("39393", new Object[]{this, instance});
        }
    }

    public static MembersInjector<ThirdPartyMapsHandler> create(Provider<AccountFacade> accountProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39390")) {
            return (MembersInjector) ipChange.ipc$dispatch("39390", new Object[]{accountProvider});
        }
        return new ThirdPartyMapsHandler_MembersInjector(accountProvider);
    }
}
