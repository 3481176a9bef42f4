/*
 * Injects a WVSNSAuthAPI in two steps: the WVApiPlugin base injector handles the plugin's base
 * members, then thirdPartServer is set from the SnsLauncher provider, which is queried once per
 * injection. createInjector builds it from those two collaborators.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.SnsLauncher;

public final class SnsAuthApiMembersInjector implements MembersInjector<WVSNSAuthAPI> {

    private final MembersInjector<WVApiPlugin> baseInjector;
    private final Provider<SnsLauncher> accountProvider;

    public SnsAuthApiMembersInjector(MembersInjector<WVApiPlugin> membersInjector, Provider<SnsLauncher> provider) {
        // These checks run only with assertions enabled. Otherwise a null collaborator surfaces
        // later as an exception in injectMembers.
        assert membersInjector != null;
        this.baseInjector = membersInjector;

        assert provider != null;
        this.accountProvider = provider;
    }

    @Override
    public void injectMembers(WVSNSAuthAPI snsAuthApi) {

        // Null is rejected before any step runs, so nothing is left partly injected.
        if (snsAuthApi == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.baseInjector.injectMembers(snsAuthApi);
            snsAuthApi.thirdPartServer = accountProvider.get();
        }
    }

    public static MembersInjector<WVSNSAuthAPI> createInjector(MembersInjector<WVApiPlugin> membersInjector, Provider<SnsLauncher> provider) {
        return new SnsAuthApiMembersInjector(membersInjector, provider);
    }
}
