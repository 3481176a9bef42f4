/*
 * Dagger module that supplies account and address services to order code through one
 * application-wide OKProvider, built in the constructor. AccountFacade comes from getSingleton,
 * while each AddressManager request goes through createInstance.
 */
package me.ele.order.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class OrderModule {
    protected final OKProvider serviceHost;

    public OrderModule(Application application) {
        serviceHost = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return serviceHost.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideService() {
        return serviceHost.toApplicationScope().createInstance(AddressManager.class);
    }
}
