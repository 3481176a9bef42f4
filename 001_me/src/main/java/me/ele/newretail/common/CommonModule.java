package me.ele.newretail.common;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@Module
public class CommonModule {
    /**
     * The OkProvider instance is resolved once per module; each provideService call queries its
     * registry again.
     */
    protected final OkProvider serviceHost;

    public CommonModule(Application application) {
        this.serviceHost = OkProvider.getInstance(application);
    }

    @Provides
    public AddressManager provideService() {
        return serviceHost.getServiceRegistry().getService(AddressManager.class);
    }
}
