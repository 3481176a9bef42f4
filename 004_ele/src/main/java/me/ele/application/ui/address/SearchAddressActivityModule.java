/*
 * Dagger module for the search-address activity. Every value it supplies comes from a
 * ServiceLocator built from the activity in the constructor. Plain services are read straight from
 * the locator's containers. retrofit2.aa, LocationApi and the geohash go through the container's
 * provide method with a deferred Factory, so the value is produced only when the container calls
 * that factory. The generated *ProviderFactory classes call these methods each time a value is
 * requested.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;

@Module
public class SearchAddressActivityModule {
    /**
     * Set once in the constructor and shared by every provide method. The activity and application
     * instances come from two different containers on it: getActivityContainer and getContainer.
     */
    protected final ServiceLocator host;

    public SearchAddressActivityModule(Activity activity) {
        this.host = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Reads from the activity container rather than getContainer(), which the other methods
        // use. The cast fails with ClassCastException if that instance is not an Activity.
        return (Activity) host.getActivityContainer().getInstance();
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
        // The retrofit2.aa is requested from the container under the key "retrofit2.Prism".
        // PrismHelper.build(application) runs only if the container calls the factory, and the
        // Application argument is captured for that call.
        return (retrofit2.aa) host.getContainer().provide("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.build(application);
            }
        });
    }

    @Provides
    public LocationApi provideSearchApi(final retrofit2.aa retrofit) {
        // The lookup is built from this module together with the parameter type array
        // {retrofit2.aa}, outside the factory. It is created on every call to provideSearchApi and
        // captured, together with the retrofit argument, for PrismHelper.create.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (LocationApi) host.getContainer().provide(new Factory<LocationApi>() {
            @Override
            public LocationApi get() {
                return (LocationApi) PrismHelper.create(lookup, retrofit);
            }
        });
    }

    /**
     * May return null, and it is bound under the ExtraKey "geohash", so injection points must ask
     * for that key and tolerate a null value.
     */
    @Nullable
    @Provides
    @ExtraKey("geohash")
    public String provideGeohash(final Activity activity) {
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{Activity.class});
        return (String) host.getContainer().provide(new Factory<String>() {
            @Override
            public String get() {
                // The lookup is described by {Activity.class}, and MethodInvoker.invoke receives
                // it with the captured activity. The result is cast to String, so any other type
                // makes the cast throw.
                return (String) MethodInvoker.invoke(lookup, activity);
            }
        });
    }
}
