/*
 * Fills a LoginByUsernameFragment's loginService and captchaService after running the BaseFragment
 * injector on it. Providers are stored at construction and read on each injectMembers call, so the
 * fragment gets whatever they supply at injection time.
 */
package me.ele.login.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.login.biz.LoginBiz;
import me.ele.login.verify.CaptchaService;

public final class LoginByUsernameFragmentMembersInjector implements MembersInjector<LoginByUsernameFragment> {
    private final MembersInjector<BaseFragment> baseInjector;
    private final Provider<LoginBiz> loginBizProvider;
    private final Provider<CaptchaService> verifyServiceProvider;

    public LoginByUsernameFragmentMembersInjector(MembersInjector<BaseFragment> baseInjector,
                                                  Provider<LoginBiz> loginBizProvider,
                                                  Provider<CaptchaService> verifyServiceProvider) {
        // These null checks are asserts, active only when assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert loginBizProvider != null;
        this.loginBizProvider = loginBizProvider;
        assert verifyServiceProvider != null;
        this.verifyServiceProvider = verifyServiceProvider;
    }

    @Override
    public void injectMembers(LoginByUsernameFragment instance) {
        // A null fragment fails before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are filled first, then the two fields declared on the fragment.
        baseInjector.injectMembers(instance);
        instance.loginService = loginBizProvider.get();
        instance.captchaService = verifyServiceProvider.get();
    }

    /**
     * Forwards the three providers to the constructor unchanged.
     */
    public static MembersInjector<LoginByUsernameFragment> create(MembersInjector<BaseFragment> baseInjector,
                                                                  Provider<LoginBiz> loginBizProvider,
                                                                  Provider<CaptchaService> verifyServiceProvider) {
        return new LoginByUsernameFragmentMembersInjector(baseInjector, loginBizProvider, verifyServiceProvider);
    }
}
