/*
 * Fills the accountService field of an AccountPresenter with a MessageRemoteApi taken from a
 * Provider, in Dagger's MembersInjector form. create or the constructor stores the provider.
 * injectMembers hands off to injectProvidedField, which asks the provider for a value on every
 * injection.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.message.mcenter.MessageRemoteApi;

public final class DependencyMembersInjector implements MembersInjector<AccountPresenter> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final Provider<MessageRemoteApi> dependencyProvider;

    static {
        ReportUtil.addClassCallTime(15838495);
        ReportUtil.addClassCallTime(9544392);
        // Becomes true when assertions are disabled for this class, which turns off the
        // constructor's null check.
        assertionsOff = !DependencyMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(AccountPresenter accountPresenter) {
        injectProvidedField(accountPresenter);
    }

    public DependencyMembersInjector(Provider<MessageRemoteApi> provider) {
        // A null provider is rejected only while assertions are enabled; otherwise it is stored as
        // given.
        if (!assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.dependencyProvider = provider;
    }

    public void injectProvidedField(AccountPresenter accountPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46206")) {
            ipChange.ipc$dispatch("46206", new Object[]{this, accountPresenter});
            return;
        }
        // Rejects a null target with a message before the provider is asked for anything.
        if (accountPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() runs on each injection, so whether presenters share one MessageRemoteApi depends
        // on the provider.
        accountPresenter.accountService = this.dependencyProvider.get();
    }

    public static MembersInjector<AccountPresenter> create(Provider<MessageRemoteApi> provider) {
        IpChange ipChange = $ipChange;
        // As in injectProvidedField, a supporting handler in $ipChange takes over and supplies the
        // injector.
        if (AndroidInstantRuntime.support(ipChange, "46199")) {
            return (MembersInjector) ipChange.ipc$dispatch("46199", new Object[]{provider});
        }
        return new DependencyMembersInjector(provider);
    }
}
