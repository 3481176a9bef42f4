package me.ele.newretail.mist.action;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

/**
 * Supplies AddressManager from the application's service registry.
 */
@Module
public class ServiceModule {

    protected final OkProvider serviceRegistry;

    public ServiceModule(Application application) {
        this.serviceRegistry = OkProvider.from(application);
    }

    @Provides
    public AddressManager provideAddressService() {
        // No scope is declared here, so each provision calls getNewInstance again.
        return serviceRegistry.toApplicationScope().getNewInstance(AddressManager.class);
    }
}
