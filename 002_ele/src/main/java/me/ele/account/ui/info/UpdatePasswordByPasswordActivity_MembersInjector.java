/*
 * Fills the injectable fields of UpdatePasswordByPasswordActivity. Superclass members go first,
 * through the base injector, and then accountBiz is set from the account service provider.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;

public final class UpdatePasswordByPasswordActivity_MembersInjector implements MembersInjector<UpdatePasswordByPasswordActivity> {
    private final MembersInjector<BaseActionBarActivity> baseMembersInjector;

    private final Provider<AccountService> accountServiceProvider;

    public UpdatePasswordByPasswordActivity_MembersInjector(MembersInjector<BaseActionBarActivity> baseMembersInjector, Provider<AccountService> accountServiceProvider) {
        // Java asserts run only when assertions are enabled. Otherwise a null argument is stored,
        // and injectMembers then fails with a NullPointerException on first use.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public void injectMembers(UpdatePasswordByPasswordActivity instance) {
        // A null instance throws before any provider or base injector is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base injector runs first so superclass members are set before this class's
            // field. The provider is asked again on every injection.
            this.baseMembersInjector.injectMembers(instance);
            instance.accountBiz = this.accountServiceProvider.get();
        }
    }

    /**
     * Static entry point a component uses to pair the base injector with the account service
     * provider.
     */
    public static MembersInjector<UpdatePasswordByPasswordActivity> create(MembersInjector<BaseActionBarActivity> baseMembersInjector, Provider<AccountService> accountServiceProvider) {
        return new UpdatePasswordByPasswordActivity_MembersInjector(baseMembersInjector, accountServiceProvider);
    }
}
