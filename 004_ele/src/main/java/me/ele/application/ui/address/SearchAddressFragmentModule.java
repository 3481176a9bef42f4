/*
 * Dagger module for SearchAddressFragment. It mirrors the activity module but has no Activity or
 * geohash binding. Each provide method reads from the ServiceLocator built from the fragment.
 * retrofit2.aa and LocationApi are requested from the container with a deferred Factory, so their
 * construction runs only when the container calls that factory.
 */
package me.ele.application.ui.address;

import android.app.Application;
import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;

@Module
public class SearchAddressFragmentModule {

    /**
     * Set in the constructor and used by every provide method, which all go through
     * host.getContainer().
     */
    protected final ServiceLocator host;

    public SearchAddressFragmentModule(Fragment fragment) {
        this.host = ServiceLocator.of(fragment);
    }

    @Provides
    public Application provideApplication() {
        return (Application) host.getContainer().getInstance();
    }

    @Provides
    public UserService2 provideUserService() {
        return (UserService2) host.getContainer().find(UserService2.class);
    }

    @Provides
    public SelectedCityHolder provideAddressService() {
        return (SelectedCityHolder) host.getContainer().get(SelectedCityHolder.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // Uses the same "retrofit2.Prism" key as the activity, geo sub-view and tab modules.
        // PrismHelper.build runs only if the container calls the captured factory.
        return (retrofit2.aa) host.getContainer().provide("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.build(application);
            }
        });
    }

    @Provides
    public LocationApi provideSearchApi(final retrofit2.aa retrofit) {
        // A new lookup over this module and the {retrofit2.aa} parameter types is created on each
        // call. It is captured with the retrofit argument for PrismHelper.create.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (LocationApi) host.getContainer().provide(new Factory<LocationApi>() {
            @Override
            public LocationApi get() {
                return (LocationApi) PrismHelper.create(lookup, retrofit);
            }
        });
    }
}
