/*
 * Dagger module for ImageUploaderImpl: AccountFacade comes from the application scope through
 * getSingleton and AddressManager through createInstance, both from the OKProvider registry made
 * from the constructor's application.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class ServiceModule {
    protected final OKProvider registry;

    public ServiceModule(Application app) {
        this.registry = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return registry.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideLocationService() {
        return registry.toApplicationScope().createInstance(AddressManager.class);
    }
}
