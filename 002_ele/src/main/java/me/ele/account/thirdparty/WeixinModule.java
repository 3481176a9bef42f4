/*
 * Supplies the Application and the AccountService from the ServiceRegistry found for the given
 * application. The registry is resolved once in the constructor, and each provide method queries
 * its services again.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceRegistry;
import me.ele.account.biz.AccountService;

@Module
public class WeixinModule {
    protected final ServiceRegistry provider;

    public WeixinModule(Application application) {
        this.provider = ServiceRegistry.from(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) this.provider.services().application();
    }

    @Provides
    public AccountService provideAccountBiz() {
        return (AccountService) this.provider.services().get(AccountService.class);
    }
}
