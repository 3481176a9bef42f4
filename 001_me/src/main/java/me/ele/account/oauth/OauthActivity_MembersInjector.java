/*
 * Fills an OauthActivity's injected fields from five providers. The parent injector runs first for
 * BaseActionBarActivity's members; then the ClientConfigApi, the AccountFacade, the client id and
 * the package name are each fetched and assigned. The injector holds providers rather than values,
 * so every injection pass asks them again.
 */
package me.ele.account.oauth;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.ClientConfigApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;

public final class OauthActivity_MembersInjector implements MembersInjector<OauthActivity> {
    /**
     * This handles the members declared on BaseActionBarActivity; calling it before the local
     * assignments keeps the parent's injection ahead of this class's fields.
     */
    private final MembersInjector<BaseActionBarActivity> superInjector;
    private final Provider<ClientConfigApi> account;
    private final Provider<AccountFacade> accountService;
    private final Provider<String> clientId;
    private final Provider<String> packageName;

    public OauthActivity_MembersInjector(MembersInjector<BaseActionBarActivity> superInjector, Provider<ClientConfigApi> account, Provider<AccountFacade> accountService, Provider<String> clientId, Provider<String> packageName) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert account != null;
        this.account = account;
        assert accountService != null;
        this.accountService = accountService;
        assert clientId != null;
        this.clientId = clientId;
        assert packageName != null;
        this.packageName = packageName;
    }

    @Override
    public void injectMembers(OauthActivity instance) {
        injectFields(instance);
    }

    public void injectFields(OauthActivity instance) {
        // This is checked explicitly, unlike the constructor's asserts, so a null instance is
        // rejected even when assertions are off.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.authService = this.account.get();
        instance.accountService = this.accountService.get();
        // clientId and packageName are both Provider<String>, so only their position in the
        // constructor's arguments tells them apart; swapping them at create would still compile.
        instance.clientId = this.clientId.get();
        instance.packageName = this.packageName.get();
    }


    public static MembersInjector<OauthActivity> create(MembersInjector<BaseActionBarActivity> superInjector, Provider<ClientConfigApi> account, Provider<AccountFacade> accountService, Provider<String> clientId, Provider<String> packageName) {
        return new OauthActivity_MembersInjector(superInjector, account, accountService, clientId, packageName);
    }
}
