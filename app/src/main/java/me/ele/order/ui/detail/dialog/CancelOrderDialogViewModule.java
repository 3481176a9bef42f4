/*
 * Dagger module that resolves the account service through the application's OKProvider. The
 * provider is obtained once in the constructor, and each provision asks its application scope for
 * the AccountFacade singleton.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class CancelOrderDialogViewModule {

    protected final OKProvider injector;

    public CancelOrderDialogViewModule(Application application) {
        injector = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return injector.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
