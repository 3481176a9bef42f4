package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;

@Module
public class CancelOrderDialogViewModule {

    protected final OkProvider injector;

    public CancelOrderDialogViewModule(Application application) {
        injector = OkProvider.ofApplicationLocked(application);
    }

    /**
     * Uses getInstance, where the order module uses getNewInstance.
     */
    @Provides
    public AccountFacade provideAccountService() {
        return injector.toApplicationScope().getInstance(AccountFacade.class);
    }
}
