package me.ele.newretail.common;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class CommonModule {
    /**
     * The OKProvider instance is resolved once per module; each provideService call queries its
     * registry again.
     */
    protected final OKProvider serviceHost;

    public CommonModule(Application application) {
        this.serviceHost = OKProvider.getOrCreate(application);
    }

    @Provides
    public AddressManager provideService() {
        return serviceHost.toApplicationScope().getSingleton(AddressManager.class);
    }
}
