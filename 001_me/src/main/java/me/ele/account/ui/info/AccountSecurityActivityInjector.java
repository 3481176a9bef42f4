/*
 * Fills the fields of an AccountSecurityActivity. injectMembers first runs the injector given for
 * the ContentLoadingActivity supertype, then sets userService and accountManager from one provider
 * each. create is the static entry point. The constructor checks its arguments only when
 * assertions are enabled, so with assertions off a null provider fails only on the first
 * injection.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;

public final class AccountSecurityActivityInjector implements MembersInjector<AccountSecurityActivity> {
    static {
        ReportUtil.addClassCallTime(97197210);
        ReportUtil.addClassCallTime(9544392);
    }

    private static transient IpChange $ipChange;
    /**
     * Read by the constructor's three null checks. It is assigned in the trailing static block,
     * which finishes before any instance exists.
     */
    private static final boolean $assertionsOff;
    private final MembersInjector<ContentLoadingActivity> supertypeInjector;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<AccountBizApi> accountManagerProvider;

    @Override
    public void injectMembers(AccountSecurityActivity instance) {
        injectActivity(instance);
    }

    public AccountSecurityActivityInjector(
            MembersInjector<ContentLoadingActivity> supertypeInjector,
            Provider<AccountFacade> accountServiceProvider,
            Provider<AccountBizApi> accountManagerProvider) {
        if (!$assertionsOff && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!$assertionsOff && accountServiceProvider == null) {
            throw new AssertionError();
        }
        this.accountServiceProvider = accountServiceProvider;
        if (!$assertionsOff && accountManagerProvider == null) {
            throw new AssertionError();
        }
        this.accountManagerProvider = accountManagerProvider;
    }

    /**
     * Values are fetched from each provider on every call, so each provider's get() runs once per
     * injected activity.
     */
    public void injectActivity(AccountSecurityActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26418")) {
            ipChange.ipc$dispatch("26418", new Object[]{this, instance});
            return;
        }
        // A null activity fails with an explicit message before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype fields go first and the activity's own fields last. With the noOp injector
        // passed by AccountSecurityActivityComponent, this step does nothing.
        supertypeInjector.injectMembers(instance);
        instance.userService = accountServiceProvider.get();
        instance.accountManager = accountManagerProvider.get();
    }

    /**
     * Used by AccountSecurityActivityComponent.initialize. It adds no checks beyond those in the
     * constructor.
     */
    public static MembersInjector<AccountSecurityActivity> create(
            MembersInjector<ContentLoadingActivity> supertypeInjector,
            Provider<AccountFacade> accountServiceProvider,
            Provider<AccountBizApi> accountManagerProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26403")) {
            return (MembersInjector) ipChange.ipc$dispatch("26403", new Object[]{supertypeInjector, accountServiceProvider, accountManagerProvider});
        }
        return new AccountSecurityActivityInjector(supertypeInjector, accountServiceProvider, accountManagerProvider);
    }

    static {
        $assertionsOff = !AccountSecurityActivityInjector.class.desiredAssertionStatus();
    }
}
