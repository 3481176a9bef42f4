/*
 * Dagger module for the address list that takes both of its services from the ServiceLocator of
 * the given activity. Each provider call asks the locator's manager again: DeliverAddressService
 * comes from find and UserService from get.
 */
package me.ele.booking.ui.address;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.biz.DeliverAddressService;

@Module
public class DeliverAddressListModule {
    protected final ServiceLocator holder;

    public DeliverAddressListModule(Activity activity) {
        holder = ServiceLocator.of(activity);
    }

    @Provides
    public DeliverAddressService provideListBizService() {
        return (DeliverAddressService) holder.manager().find(DeliverAddressService.class);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) holder.manager().get(UserService.class);
    }
}
