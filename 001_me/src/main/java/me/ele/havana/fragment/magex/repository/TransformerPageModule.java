package me.ele.havana.fragment.magex.repository;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.service.address.AddressManager;

@Module
public class TransformerPageModule {

    protected final OkProvider serviceManager;

    /**
     * The application is bound into OkProvider once; provideService queries its application scope
     * on every call.
     */
    public TransformerPageModule(Application application) {
        this.serviceManager = OkProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        return this.serviceManager.toApplicationScope().getNewInstance(AddressManager.class);
    }

}
