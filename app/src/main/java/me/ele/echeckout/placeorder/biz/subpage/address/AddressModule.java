/*
 * Dagger module that supplies DeliverAddressAdapter's two injected services. Both come from the
 * application scope of an OKProvider hub, which the constructor builds once from the given
 * Application. The account service is fetched as a singleton, while the address manager goes
 * through createInstance.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class AddressModule {
    protected final OKProvider serviceHub;

    public AddressModule(Application application) {
        this.serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        return serviceHub.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideBookingService() {
        return serviceHub.toApplicationScope().createInstance(AddressManager.class);
    }
}
