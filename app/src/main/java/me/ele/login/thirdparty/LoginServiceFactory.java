/*
 * Dagger factory that supplies a LoginBiz by asking ThirdPartyModule.provideLoginService on every
 * get, with no caching of its own.
 */
package me.ele.login.thirdparty;

import dagger.internal.Factory;

import me.ele.login.biz.LoginBiz;

public final class LoginServiceFactory implements Factory<LoginBiz> {
    private final ThirdPartyModule module;

    @Override
    public LoginBiz get() {
        return createLoginService();
    }

    public LoginServiceFactory(ThirdPartyModule module) {
        // The assert runs only when assertions are enabled; otherwise a null module fails later,
        // on get.
        assert module != null;
        this.module = module;
    }

    public LoginBiz createLoginService() {
        return this.module.provideLoginService();
    }

    public static Factory<LoginBiz> create(ThirdPartyModule module) {
        return new LoginServiceFactory(module);
    }
}
