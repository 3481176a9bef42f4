/*
 * Dagger module that resolves its bindings through the ServiceLocator built from the Application
 * given to its constructor: each provider asks the locator's services for the Application or the
 * AccountService and casts the result.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.account.biz.AccountService;

@Module
public class WeixinModule {
    protected final ServiceLocator provider;

    public WeixinModule(Application application) {
        this.provider = ServiceLocator.from(application);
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
