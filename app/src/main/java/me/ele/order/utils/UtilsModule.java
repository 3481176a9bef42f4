/*
 * Dagger module that supplies AddressManager and LocationManager2 by asking an application-scoped
 * OKProvider registry for them. Each provide method calls createInstance on every request.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;
import me.ele.service.location.LocationManager2;

@Module
public class UtilsModule {

    protected final OKProvider serviceRegistry;

    public UtilsModule(Application application) {
        // The registry is looked up once per module, from the application passed in.
        this.serviceRegistry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideLocationService() {
        return this.serviceRegistry.toApplicationScope().createInstance(AddressManager.class);
    }

    @Provides
    public LocationManager2 provideLocatorService() {
        return this.serviceRegistry.toApplicationScope().createInstance(LocationManager2.class);
    }

}
