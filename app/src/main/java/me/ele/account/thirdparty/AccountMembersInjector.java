/*
 * Fills the eight dependency fields of a ThirdPartyLoginService from Dagger providers. create or
 * the constructor captures one Provider per field. injectMembers, the untyped MembersInjector
 * entry, casts its argument and hands it to inject, which pulls a value from each provider and
 * assigns it straight to the instance's field. Field names do not follow the provided types, so
 * each pairing is fixed only by the constructor's parameter order.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.address.ConfigStore;

public final class AccountMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    /**
     * Providers are held rather than their values, so every inject call asks each provider again;
     * the provider alone decides whether instances are shared.
     */
    private final Provider<QqLoginManager> accountHelperProvider;
    private final Provider<me.ele.service.account.AccountFacade> accountServiceProvider;
    private final Provider<AlipayBindManager> accountLoginProvider;
    private final Provider<AccountBizApi> bizAccountProvider;
    private final Provider<WeChatLogin> snsBinderProvider;
    private final Provider<ConfigStore> serviceHubProvider;
    private final Provider<LoginEntry> thirdPartyHelperProvider;
    private final Provider<WeiboAuthManager> authHelperProvider;

    static {
        ReportUtil.addClassCallTime(-1790766107);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(Object obj) {
        // An argument that is not a ThirdPartyLoginService fails here with ClassCastException
        // before any field is touched.
        inject((ThirdPartyLoginService) obj);
    }

    /**
     * Parameter order follows the assignment order in inject, not field declaration order; the
     * generic types stop a caller from swapping two providers at compile time.
     */
    public AccountMembersInjector(Provider<WeChatLogin> snsBinderProvider, Provider<WeiboAuthManager> authHelperProvider, Provider<LoginEntry> thirdPartyHelperProvider, Provider<QqLoginManager> accountHelperProvider, Provider<AlipayBindManager> accountLoginProvider, Provider<me.ele.service.account.AccountFacade> accountServiceProvider, Provider<AccountBizApi> bizAccountProvider, Provider<ConfigStore> serviceHubProvider) {
        // Asserts run only with assertions enabled, so otherwise a null provider is stored and
        // fails on the first inject.
        assert snsBinderProvider != null;
        this.snsBinderProvider = snsBinderProvider;
        assert authHelperProvider != null;
        this.authHelperProvider = authHelperProvider;
        assert thirdPartyHelperProvider != null;
        this.thirdPartyHelperProvider = thirdPartyHelperProvider;
        assert accountHelperProvider != null;
        this.accountHelperProvider = accountHelperProvider;
        assert accountLoginProvider != null;
        this.accountLoginProvider = accountLoginProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert bizAccountProvider != null;
        this.bizAccountProvider = bizAccountProvider;
        assert serviceHubProvider != null;
        this.serviceHubProvider = serviceHubProvider;
    }

    public void inject(ThirdPartyLoginService instance) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24699")) {
            // The null check sits after the dispatch check, so a dispatch handler receives a null
            // target unchanged.
            if (instance != null) {
                // Assignments run in this fixed order; if one provider's get throws, the fields
                // already set keep their new values and the later ones keep their old ones.
                instance.snsBinder = this.snsBinderProvider.get();
                instance.authHelper = this.authHelperProvider.get();
                instance.thirdPartyHelper = this.thirdPartyHelperProvider.get();
                instance.accountHelper = this.accountHelperProvider.get();
                instance.accountLogin = this.accountLoginProvider.get();
                instance.accountService = this.accountServiceProvider.get();
                instance.bizAccount = this.bizAccountProvider.get();
                instance.serviceHub = this.serviceHubProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The dispatch path returns nothing and passes the handler this injector together with the
        // target.
        ipChange.ipc$dispatch("24699", new Object[]{this, instance});
    }

    /**
     * Takes the same parameter order as the constructor; the local path only wraps the
     * constructor.
     */
    public static MembersInjector<ThirdPartyLoginService> create(Provider<WeChatLogin> snsBinderProvider, Provider<WeiboAuthManager> authHelperProvider, Provider<LoginEntry> thirdPartyHelperProvider, Provider<QqLoginManager> accountHelperProvider, Provider<AlipayBindManager> accountLoginProvider, Provider<me.ele.service.account.AccountFacade> accountServiceProvider, Provider<AccountBizApi> bizAccountProvider, Provider<ConfigStore> serviceHubProvider) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24694")) {
            return new AccountMembersInjector(snsBinderProvider, authHelperProvider, thirdPartyHelperProvider, accountHelperProvider, accountLoginProvider, accountServiceProvider, bizAccountProvider, serviceHubProvider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("24694", new Object[]{snsBinderProvider, authHelperProvider, thirdPartyHelperProvider, accountHelperProvider, accountLoginProvider, accountServiceProvider, bizAccountProvider, serviceHubProvider});
    }
}
