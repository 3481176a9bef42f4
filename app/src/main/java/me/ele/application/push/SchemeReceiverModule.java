/*
 * Provides AccountService for injection. The locator is resolved once from the Application in the
 * constructor and kept in holder for all later calls.
 */
package me.ele.application.push;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.service.account.AccountService;

/**
 * Looks AccountService up in the application's ServiceLocator on each provide call.
 */
@Module
public class SchemeReceiverModule {

    protected final ServiceLocator holder;

    public SchemeReceiverModule(Application application) {
        this.holder = ServiceLocator.from(application);
    }

    @Provides
    public AccountService provideAccountService() {
        // The cast throws ClassCastException if the registered service is not an AccountService.
        return (AccountService) holder.services().getService(AccountService.class);
    }

}
