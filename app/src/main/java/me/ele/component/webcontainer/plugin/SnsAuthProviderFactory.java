/*
 * Wraps SnsAuthModule as a Dagger Factory of ThirdPartyLoginApi. get delegates to provideAccount,
 * which asks the module each time, so the module's application-scoped singleton lookup decides
 * whether instances are reused.
 */
package me.ele.component.webcontainer.plugin;

import dagger.internal.Factory;

import me.ele.service.account.ThirdPartyLoginApi;

public final class SnsAuthProviderFactory implements Factory<ThirdPartyLoginApi> {

    private final SnsAuthModule module;

    public SnsAuthProviderFactory(SnsAuthModule accountModule) {
        // This check runs only with assertions enabled.
        assert accountModule != null;

        this.module = accountModule;
    }

    @Override
    public ThirdPartyLoginApi get() {
        return provideAccount();
    }

    public ThirdPartyLoginApi provideAccount() {
        return module.provideAccount();
    }

    public static Factory<ThirdPartyLoginApi> create(SnsAuthModule accountModule) {
        return new SnsAuthProviderFactory(accountModule);
    }
}
