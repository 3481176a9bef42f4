/*
 * Fills a MessagePresenter's accountFacade, messageApi and lifecycleHook fields from three
 * Providers. create builds the injector from those providers. injectMembers, the untyped entry
 * point, casts its argument and hands it to injectFields, which calls each provider's get() once
 * per injection, so what the presenter receives depends on what each provider returns at that
 * moment.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.message.mcenter.MessageRemoteApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.tracking.LifecycleHook;

public final class ServiceMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private final Provider<AccountFacade> accountServiceProvider;
    /**
     * True when assertions are disabled for this class; the constructor's null checks run only
     * when it is false.
     */
    private static final boolean assertionsOff;
    private final Provider<MessageRemoteApi> messageServiceProvider;
    private final Provider<LifecycleHook> serviceProvider;

    static {
        ReportUtil.addClassCallTime(1243441073);
        ReportUtil.addClassCallTime(9544392);
        assertionsOff = !ServiceMembersInjector.class.desiredAssertionStatus();
    }

    public ServiceMembersInjector(Provider<AccountFacade> provider, Provider<MessageRemoteApi> provider2, Provider<LifecycleHook> provider3) {
        // Providers are checked in argument order. With assertions enabled, the first null one
        // throws and the later fields are never assigned; with assertions off, nulls are stored as
        // given and fail at injection time.
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.accountServiceProvider = provider;
        if (!assertionsOff && provider2 == null) {
            throw new AssertionError();
        }
        this.messageServiceProvider = provider2;
        if (assertionsOff || provider3 != null) {
            this.serviceProvider = provider3;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public void injectMembers(Object instance) {
        // An argument that is not a MessagePresenter makes this cast throw ClassCastException.
        injectFields((MessagePresenter) instance);
    }

    public void injectFields(MessagePresenter messagePresenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46246")) {
            change.ipc$dispatch("46246", new Object[]{this, messagePresenter});
            return;
        }
        // A null presenter throws NullPointerException before any provider is asked for a value.
        if (messagePresenter != null) {
            // Providers are queried in a fixed order: account, then message, then lifecycle. If
            // one throws, fields assigned before it stay set and the later ones are left as they
            // were.
            messagePresenter.accountFacade = this.accountServiceProvider.get();
            messagePresenter.messageApi = this.messageServiceProvider.get();
            messagePresenter.lifecycleHook = this.serviceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<MessagePresenter> create(Provider<AccountFacade> provider, Provider<MessageRemoteApi> provider2, Provider<LifecycleHook> provider3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46242")) {
            return (MembersInjector) change.ipc$dispatch("46242", new Object[]{provider, provider2, provider3});
        }
        return new ServiceMembersInjector(provider, provider2, provider3);
    }
}
