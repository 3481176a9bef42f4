/*
 * Fills a BindMobileActivity's injected fields from ten sources: the base-class injector first,
 * then six launch-extra providers and three service providers. Construction only stores the
 * providers; values are pulled in injectMembers, so each injection call reads the providers again
 * and gets whatever they return at that moment.
 */
package me.ele.login.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.login.biz.LoginBiz;

public final class BindMobileActivityMembersInjector implements MembersInjector<BindMobileActivity> {
    /**
     * Injects the fields BindMobileActivity inherits from BaseActionBarActivity; injectMembers
     * runs it before setting any field of the activity's own.
     */
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    /**
     * Each provider below is read once per injectMembers call and never in the constructor.
     */
    private final Provider<String> submitTextProvider;
    private final Provider<Boolean> fromThirdPartLoginProvider;
    private final Provider<Integer> snsTypeProvider;
    private final Provider<String> accessTokenProvider;
    private final Provider<String> authCodeProvider;
    private final Provider<String> snsUidProvider;
    private final Provider<LoginBiz> loginBizProvider;
    private final Provider<UserService> accountServiceProvider;
    private final Provider<UserService2> authServiceProvider;

    public BindMobileActivityMembersInjector(MembersInjector<BaseActionBarActivity> baseInjector,
                                             Provider<String> submitTextProvider,
                                             Provider<Boolean> fromThirdPartLoginProvider,
                                             Provider<Integer> snsTypeProvider,
                                             Provider<String> accessTokenProvider,
                                             Provider<String> authCodeProvider,
                                             Provider<String> snsUidProvider,
                                             Provider<LoginBiz> loginBizProvider,
                                             Provider<UserService> accountServiceProvider,
                                             Provider<UserService2> authServiceProvider) {
        // Each null check is a Java assert, so it only fires when assertions are enabled;
        // otherwise a null provider is stored and fails later with a NullPointerException when
        // injectMembers calls it.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert submitTextProvider != null;
        this.submitTextProvider = submitTextProvider;
        assert fromThirdPartLoginProvider != null;
        this.fromThirdPartLoginProvider = fromThirdPartLoginProvider;
        assert snsTypeProvider != null;
        this.snsTypeProvider = snsTypeProvider;
        assert accessTokenProvider != null;
        this.accessTokenProvider = accessTokenProvider;
        assert authCodeProvider != null;
        this.authCodeProvider = authCodeProvider;
        assert snsUidProvider != null;
        this.snsUidProvider = snsUidProvider;
        assert loginBizProvider != null;
        this.loginBizProvider = loginBizProvider;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert authServiceProvider != null;
        this.authServiceProvider = authServiceProvider;
    }

    @Override
    public void injectMembers(BindMobileActivity instance) {
        // A null target is rejected before any provider is touched, so the failed call triggers no
        // provider lookups.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are set first, so the activity's own assignments below come after everything
        // the base injector writes.
        baseInjector.injectMembers(instance);
        // Each assignment calls its provider's get() right here, so extras and services are
        // fetched at injection time and in this order.
        instance.submitText = submitTextProvider.get();
        instance.fromThirdPartLogin = fromThirdPartLoginProvider.get();
        instance.snsType = snsTypeProvider.get();
        instance.authCode = accessTokenProvider.get();
        instance.snsUid = authCodeProvider.get();
        instance.accessToken = snsUidProvider.get();
        instance.loginService = loginBizProvider.get();
        instance.loginHelper = accountServiceProvider.get();
        instance.locationProvider = authServiceProvider.get();
    }

    /**
     * Forwards its ten arguments to the constructor in the same order; since several providers
     * share the type Provider<String>, a swapped argument would still compile, so callers must
     * keep this order.
     */
    public static MembersInjector<BindMobileActivity> create(MembersInjector<BaseActionBarActivity> baseInjector,
                                                             Provider<String> submitTextProvider,
                                                             Provider<Boolean> fromThirdPartLoginProvider,
                                                             Provider<Integer> snsTypeProvider,
                                                             Provider<String> accessTokenProvider,
                                                             Provider<String> authCodeProvider,
                                                             Provider<String> snsUidProvider,
                                                             Provider<LoginBiz> loginBizProvider,
                                                             Provider<UserService> accountServiceProvider,
                                                             Provider<UserService2> authServiceProvider) {
        return new BindMobileActivityMembersInjector(baseInjector,
                submitTextProvider,
                fromThirdPartLoginProvider,
                snsTypeProvider,
                accessTokenProvider,
                authCodeProvider,
                snsUidProvider,
                loginBizProvider,
                accountServiceProvider,
                authServiceProvider);
    }
}
