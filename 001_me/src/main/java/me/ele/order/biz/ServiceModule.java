package me.ele.order.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class ServiceModule {
    protected final OkProvider registry;

    public ServiceModule(Application app) {
        this.registry = OkProvider.ofApplicationLocked(app);
    }

    @Provides
    public AccountFacade provideAccountService() {
        // The account is taken with getInstance but the location with getNewInstance; keep this
        // distinction when adding providers.
        return registry.toApplicationScope().getInstance(AccountFacade.class);
    }

    @Provides
    public AddressManager provideLocationService() {
        return registry.toApplicationScope().getNewInstance(AddressManager.class);
    }
}
