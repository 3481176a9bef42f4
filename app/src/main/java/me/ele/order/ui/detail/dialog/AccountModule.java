/*
 * Supplies an AccountFacade to Dagger by asking a component holder, built from the Application in
 * the constructor, for its application-scoped instance.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@dagger.Module
public class AccountModule {

    protected final OKProvider componentHolder;

    public AccountModule(Application application) {
        // Built once per module, so every provide call reuses this holder.
        this.componentHolder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return componentHolder.toApplicationScope().getSingleton(AccountFacade.class);
    }

}
