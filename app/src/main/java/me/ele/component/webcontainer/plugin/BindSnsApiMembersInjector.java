/*
 * Injects a WVBindSNSAPI in two steps: the WVApiPlugin base injector runs first, then the
 * thirdPartServer field is set from the SnsLauncher provider, which is queried once per injection.
 * createInjector is the static entry point that builds it from those two collaborators.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class BindSnsApiMembersInjector implements MembersInjector<WVBindSNSAPI> {

    private final MembersInjector<WVApiPlugin> baseInjector;
    private final Provider<SnsLauncher> accountProvider;

    public BindSnsApiMembersInjector(MembersInjector<WVApiPlugin> membersInjector, Provider<SnsLauncher> provider) {
        // These null checks run only with assertions enabled. Otherwise a null collaborator
        // surfaces later, in injectMembers.
        assert membersInjector != null;
        baseInjector = membersInjector;

        assert provider != null;
        accountProvider = provider;
    }

    @Override
    public void injectMembers(WVBindSNSAPI bindSnsApi) {

        // A null target is rejected before either step runs, so nothing is left partly injected.
        if (bindSnsApi == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseInjector.injectMembers(bindSnsApi);
            bindSnsApi.thirdPartServer = accountProvider.get();
        }
    }

    public static MembersInjector<WVBindSNSAPI> createInjector(MembersInjector<WVApiPlugin> membersInjector, Provider<SnsLauncher> provider) {
        return new BindSnsApiMembersInjector(membersInjector, provider);
    }
}
