/*
 * Dagger module that supplies ChangeAddressFragment's dependencies through a ServiceLocator bound
 * to the fragment. The fragment and the application come from the owners of the locator's fragment
 * and application scopes. Retrofit is requested from the application scope under a fixed key and
 * then feeds the LocationApi and AddressApi providers. The listener is built for the fragment that
 * provideFragment yields, and every provider casts the locator's result to the type it returns.
 */
package me.ele.application.ui.address;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.AddressDataService;
import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.application.biz.api.AddressApi;
import me.ele.application.biz.api.LocationApi;
import retrofit2.Retrofit;

@dagger.Module
public class ChangeAddressFragmentModule {
    /**
     * Set once in the constructor; every provider reads through it.
     */
    protected final ServiceLocator host;

    public ChangeAddressFragmentModule(Fragment fragment) {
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
        // Same cast rule: the application scope's owner must be an Application.
        return (Application) host.applicationScope().owner();
    }

    @Provides
    public Retrofit provideRetrofit(final Application application) {
        // Keyed request to the scope; the factory passed in builds a Retrofit from the captured
        // application only when its get is called.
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

    @Provides
    public UserService provideChangeService() {
        // Fetched by class with get; no factory is supplied, so this method never builds a
        // UserService itself.
        return (UserService) host.applicationScope().get(UserService.class);
    }

    @Provides
    public LocationApi provideApi(final Retrofit retrofit) {
        // The lookup pairs this module with the Retrofit parameter type, and the factory below
        // captures it together with the retrofit.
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
    public AddressApi provideAddressApi(final Retrofit retrofit) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Retrofit.class});
        // Same pattern as provideApi; only the requested interface differs.
        return (AddressApi) host.applicationScope().create(new Factory<AddressApi>() {
            @Override
            public AddressApi get() {
                return create();
            }

            public AddressApi create() {
                return (AddressApi) PrismHelper.createApi(lookup, retrofit);
            }
        });
    }

    @Provides
    public AddressSelectionListener provideFragmentPresenter(final Fragment fragment) {
        // This lookup records the Fragment parameter type, matching the argument later passed to
        // createForFragment.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Fragment.class});
        return (AddressSelectionListener) host.applicationScope().create(new Factory<AddressSelectionListener>() {
            @Override
            public AddressSelectionListener get() {
                return create();
            }

            public AddressSelectionListener create() {
                return (AddressSelectionListener) PrismHelper.createForFragment(lookup, fragment);
            }
        });
    }

    @Provides
    public AddressDataService provideData() {
        // Unlike provideChangeService, this uses find on the scope rather than get.
        return (AddressDataService) host.applicationScope().find(AddressDataService.class);
    }
}
