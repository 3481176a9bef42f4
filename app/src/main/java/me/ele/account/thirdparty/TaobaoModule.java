/*
 * Dagger module that resolves a ServiceLocator from the given Application once, at construction.
 * It then answers each provider call by querying that locator's registry for either the
 * Application or the AccountService.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.account.biz.AccountService;

@Module
public class TaobaoModule {
    protected final ServiceLocator locator;


    public TaobaoModule(Application application) {
        this.locator = ServiceLocator.from(application);
    }



    @Provides
    public Application provideApplication() {
        return (Application) locator.getRegistry().getApplication();
    }

    @Provides
    public AccountService provideAccountManager() {
        return locator.getRegistry().getService(AccountService.class);
    }
}
