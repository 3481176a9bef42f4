/*
 * Dagger module that obtains the application's OKProvider once and supplies AddressManager
 * instances from its application scope.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class ServiceModule {

    protected final OKProvider serviceRegistry;

    public ServiceModule(Application application) {
        this.serviceRegistry = OKProvider.getOrCreate(application);
    }

    @Provides
    public AddressManager provideAddressService() {
        // Has no scope annotation, so Dagger calls this on each request and each call asks the
        // registry to create an instance.
        return serviceRegistry.toApplicationScope().createInstance(AddressManager.class);
    }
}
