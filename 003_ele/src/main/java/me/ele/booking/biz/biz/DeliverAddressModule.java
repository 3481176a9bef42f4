/*
 * Dagger module for delivery addresses, shaped like CartModule without a locator method. A
 * ServiceLocator from the Application backs provideApplication, and provideDeliverApi wraps
 * PrismHelper.createApi in a Factory for graph().provide. provideRetrofit registers a Factory with
 * provideShared under "retrofit2.Prism", the key the booking and cart modules also use.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.booking.biz.api.AddressApi;

@Module
public class DeliverAddressModule {

    protected final ServiceLocator prism;

    public DeliverAddressModule(Application application) {
        prism = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return prism.graph().application();
    }

    @Provides
    public AddressApi provideDeliverApi(retrofit2.aa retrofit) {
        // The lookup pairs this module with the retrofit2.aa parameter type; the Factory below
        // captures it and the retrofit argument for createApi.
        final MethodLookup lookup = MethodLookup.of(this, new Class<?>[]{retrofit2.aa.class});
        return prism.graph().provide(new Factory<AddressApi>() {
            @Override
            public AddressApi get() {
                return create();
            }

            public AddressApi create() {
                return PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        return prism.graph().provideShared("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return create();
            }

            public retrofit2.aa create() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }

}
