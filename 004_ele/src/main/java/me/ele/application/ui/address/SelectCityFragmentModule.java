/*
 * Dagger module for SelectCityFragment that resolves its dependencies through a ServiceLocator
 * bound to the fragment. provideApplication feeds provideRetrofit, whose result feeds provideApi.
 * provideFragment feeds provideFragmentService, which builds the AddressEmptyListener for that
 * fragment through PrismHelper. The selected-city holder is fetched from the application scope by
 * class.
 */
package me.ele.application.ui.address;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

@dagger.Module
public class SelectCityFragmentModule {
    protected final ServiceLocator host;

    public SelectCityFragmentModule(Fragment fragment) {
        host = ServiceLocator.forFragment(fragment);
    }

    @Provides
    public Fragment provideFragment() {
        // The cast throws ClassCastException if the fragment scope's owner is not a support
        // Fragment.
        return (Fragment) host.fragmentScope().owner();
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
        // Fetched by class with get from the application scope, not from the fragment scope.
        return (SelectedCityHolder) host.applicationScope().get(SelectedCityHolder.class);
    }

    @Provides
    public AddressEmptyListener provideFragmentService(final Fragment fragment) {
        // The lookup records the Fragment parameter type, matching the argument passed to
        // createForFragment.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Fragment.class});
        return (AddressEmptyListener) host.applicationScope().create(new Factory<AddressEmptyListener>() {
            @Override
            public AddressEmptyListener get() {
                return create();
            }

            public AddressEmptyListener create() {
                return (AddressEmptyListener) PrismHelper.createForFragment(lookup, fragment);
            }
        });
    }

    @Provides
    public Retrofit provideRetrofit(final Application application) {
        // The same key string is used by the Retrofit providers of the other modules here.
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
