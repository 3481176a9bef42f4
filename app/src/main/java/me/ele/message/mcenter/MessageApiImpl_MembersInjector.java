/*
 * Fills the accountService field of MessageRemoteApiImpl from a Provider given at construction.
 * injectMembers delegates to injectAccountService, which asks the provider for a value on each
 * call and refuses a null target. create is the static factory that
 * DaggerMessageComponent.initialize uses.
 */
package me.ele.message.mcenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class MessageApiImpl_MembersInjector implements MembersInjector<MessageRemoteApiImpl> {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsDisabled;

    private final Provider<AccountFacade> accountServiceProvider;

    static {
        ReportUtil.addClassCallTime(-520927866);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !MessageApiImpl_MembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(MessageRemoteApiImpl instance) {
        injectAccountService(instance);
    }

    public MessageApiImpl_MembersInjector(Provider<AccountFacade> accountServiceProvider) {
        // With assertions disabled, a null provider is stored without complaint; the failure then
        // shows up later as a NullPointerException at get during injection.
        if ($assertionsDisabled || accountServiceProvider != null) {
            this.accountServiceProvider = accountServiceProvider;
            return;
        }
        throw new AssertionError();
    }

    public void injectAccountService(MessageRemoteApiImpl instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46180")) {
            ipChange.ipc$dispatch("46180", new Object[]{this, instance});
        } else if (instance != null) {
            // get is called on every injection, so each instance receives whatever the provider
            // returns at that moment rather than a shared cached value.
            instance.accountService = this.accountServiceProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<MessageRemoteApiImpl> create(Provider<AccountFacade> accountServiceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46173")) {
            return (MembersInjector) ipChange.ipc$dispatch("46173", new Object[]{accountServiceProvider});
        }
        return new MessageApiImpl_MembersInjector(accountServiceProvider);
    }
}
