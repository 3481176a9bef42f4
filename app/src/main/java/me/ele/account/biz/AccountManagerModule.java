/*
 * Dagger module that supplies AccountService from a ServiceLocator created from the Application at
 * construction, and each provideAccountService call does a new registry lookup.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class AccountManagerModule {

    protected final ServiceLocator serviceRegistry;

    public AccountManagerModule(Application application) {
        this.serviceRegistry = ServiceLocator.create(application);
    }

    @Provides
    public AccountService provideAccountService() {
        return serviceRegistry.getRegistry().getService(AccountService.class);
    }

}
