/*
 * Dagger module for a search-address tab activity. It is built from an Activity through
 * ServiceLocator. It supplies the Application, a UserService, a UserService2, a SelectedCityHolder
 * and a TabService by direct container reads, plus retrofit2.aa and LocationApi through deferred
 * Factory objects handed to the container's provide method.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.TabService;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;

@Module
public class SearchAddressTabActivityModule {

    protected final ServiceLocator host;

    public SearchAddressTabActivityModule(Activity activity) {
        this.host = ServiceLocator.of(activity);
    }

    @Provides
    public Application provideApplication() {
        return (Application) host.getContainer().getInstance();
    }

    /**
     * Although the method is named provideGeoService, it returns the UserService from the
     * container's get(UserService.class).
     */
    @Provides
    public UserService provideGeoService() {
        return (UserService) host.getContainer().get(UserService.class);
    }

    @Provides
    public UserService2 provideUserService() {
        // Looks UserService2 up with find(), whereas the other services here use get().
        return (UserService2) host.getContainer().find(UserService2.class);
    }

    @Provides
    public SelectedCityHolder provideAddressService() {
        return (SelectedCityHolder) host.getContainer().get(SelectedCityHolder.class);
    }

    @Provides
    public TabService provideTabService() {
        return (TabService) host.getContainer().get(TabService.class);
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // Uses the same "retrofit2.Prism" container key as the other modules.
        // PrismHelper.build(application) runs only when the container calls the factory.
        return (retrofit2.aa) host.getContainer().provide("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.build(application);
            }
        });
    }

    @Provides
    public LocationApi provideSearchApi(final retrofit2.aa retrofit) {
        // The method lookup is created per call from this module and {retrofit2.aa}.
        // PrismHelper.create uses it together with the captured retrofit argument.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (LocationApi) host.getContainer().provide(new Factory<LocationApi>() {
            @Override
            public LocationApi get() {
                return (LocationApi) PrismHelper.create(lookup, retrofit);
            }
        });
    }
}
