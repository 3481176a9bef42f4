/*
 * Dagger module that supplies SearchDeliverAddressView's dependencies from a ServiceLocator bound
 * to the application rather than to a fragment, so every provider goes through the application
 * scope. Retrofit is requested under a fixed key and then passed to provideApi, which builds the
 * LocationApi through PrismHelper. The city holder and UserService2 are fetched from the scope by
 * class.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

@dagger.Module
public class SearchDeliverAddressModule {
    protected final ServiceLocator host;

    public SearchDeliverAddressModule(Application application) {
        // The locator is bound to the application alone, so this module offers no Fragment
        // binding.
        host = ServiceLocator.forApplication(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) host.applicationScope().owner();
    }

    @Provides
    public LocationApi provideApi(final Retrofit retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Retrofit.class});
        // create is called with no key, unlike the keyed getOrCreate used for Retrofit.
        return (LocationApi) host.applicationScope().create(new Factory<LocationApi>() {
            @Override
            public LocationApi get() {
                return create();
            }

            public LocationApi create() {
                return (LocationApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public SelectedCityHolder provideAddressService() {
        return (SelectedCityHolder) host.applicationScope().get(SelectedCityHolder.class);
    }

    @Provides
    public UserService2 provideData() {
        // Looked up with find, whereas the city holder uses get.
        return (UserService2) host.applicationScope().find(UserService2.class);
    }

    @Provides
    public Retrofit provideRetrofit(final Application application) {
        return (Retrofit) host.applicationScope().getOrCreate("retrofit2.Prism", new Factory<Retrofit>() {
            @Override
            public Retrofit get() {
                return create();
            }

            public Retrofit create() {
                return PrismHelper.createRetrofit(application);
            }
        });
    }
}
