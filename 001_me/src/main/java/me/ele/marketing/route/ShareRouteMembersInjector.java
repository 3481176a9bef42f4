/*
 * Fills the accountService field of a ShareSchemeRoute from an AvatarManager provider. Both
 * injectMembers and the static create path end in injectFields, which asks the provider for a new
 * value on every injection.
 */
package me.ele.marketing.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AvatarManager;

public final class ShareRouteMembersInjector implements MembersInjector<ShareSchemeRoute> {
    private final Provider<AvatarManager> accountProvider;

    public ShareRouteMembersInjector(Provider<AvatarManager> accountProvider) {
        // This check runs only when Java assertions are enabled; otherwise a null provider is
        // stored and fails in injectFields.
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    @Override
    public void injectMembers(ShareSchemeRoute instance) {
        injectFields(instance);
    }

    public void injectFields(ShareSchemeRoute instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountService = accountProvider.get();
    }

    public static MembersInjector<ShareSchemeRoute> create(Provider<AvatarManager> accountProvider) {
        return new ShareRouteMembersInjector(accountProvider);
    }
}
