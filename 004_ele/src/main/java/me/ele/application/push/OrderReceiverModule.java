/*
 * Provides OrderReceiver's two services from a ServiceLocator resolved once, when the module is
 * built from the Application. Each provide method casts the lookup result to the requested type.
 */
package me.ele.application.push;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.AccountService;
import me.ele.ServiceLocator;
import me.ele.base.BadgeManager;

/**
 * Looks up BadgeManager and AccountService in the application's ServiceLocator on every provide
 * call.
 */
@Module
public class OrderReceiverModule {

    protected final ServiceLocator holder;

    public OrderReceiverModule(Application application) {
        this.holder = ServiceLocator.from(application);
    }

    @Provides
    public BadgeManager provideBaseService() {
        // If the locator holds something other than a BadgeManager under this key, the cast throws
        // ClassCastException.
        return (BadgeManager) holder.services().getService(BadgeManager.class);
    }

    @Provides
    public AccountService provideAccountService() {
        return (AccountService) holder.services().getService(AccountService.class);
    }

}
