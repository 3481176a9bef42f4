/*
 * Dagger module that wraps an activity in a component host and supplies an AddressManager created
 * through that host's application scope.
 */
package me.ele.newretail.gate.activity;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class AddressActivityModule {

    /**
     * Set once in the constructor; every provide call goes through it.
     */
    protected final OKProvider componentHost;

    public AddressActivityModule(final Activity activity) {
        componentHost = OKProvider.ofActivity(activity);
    }

    @Provides
    public AddressManager provideAddressService() {
        return componentHost.toApplicationScope().createInstance(AddressManager.class);
    }
}
