package me.ele.havana.fragment.magex.repository;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class TransformerPageModule {

    protected final OKProvider serviceManager;

    /**
     * The application is bound into OKProvider once; provideService queries its application scope
     * on every call.
     */
    public TransformerPageModule(Application application) {
        this.serviceManager = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        return this.serviceManager.toApplicationScope().createInstance(AddressManager.class);
    }

}
