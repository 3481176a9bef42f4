/*
 * Dagger module that provides the account service by looking it up in an OKProvider registry
 * obtained once for the application.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class MapServiceModule {
    protected final OKProvider serviceRegistry;

    public MapServiceModule(Application application) {
        this.serviceRegistry = OKProvider.getOrCreate(application);
    }

    @Provides
    public AccountFacade getAccountService() {
        // Each call asks the registry's application scope for its AccountFacade singleton rather
        // than caching a result here.
        return serviceRegistry.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
