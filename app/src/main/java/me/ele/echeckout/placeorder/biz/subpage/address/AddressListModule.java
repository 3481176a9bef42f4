/*
 * Supplies the address page's account and address services to Dagger, both looked up through one
 * OKProvider made from the hosting activity.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

@Module
public class AddressListModule {
    protected final OKProvider serviceLocator;

    public AddressListModule(Activity activity) {
        this.serviceLocator = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountFacade provideAccountService() {
        // Uses getSingleton, while the address manager below goes through createInstance; both
        // calls first switch the locator to application scope.
        return serviceLocator.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideBookingService() {
        return serviceLocator.toApplicationScope().createInstance(AddressManager.class);
    }
}
