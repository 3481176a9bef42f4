/*
 * Dagger module for SearchAddressGeoSubView. Its ServiceLocator is built from the Application, and
 * it supplies only the Application, retrofit2.aa and LocationApi chain. retrofit2.aa and
 * LocationApi are produced through deferred Factory objects passed to the container's provide
 * method.
 */
package me.ele.application.ui.address;

import android.app.Application;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;
import me.ele.application.biz.api.LocationApi;

@Module
public class SearchAddressGeoSubViewModule {

    /**
     * The single locator that the three provide methods share. It is derived from the Application
     * given to the constructor.
     */
    protected final ServiceLocator host;

    public SearchAddressGeoSubViewModule(Application application) {
        this.host = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) host.getContainer().getInstance();
    }

    @Provides
    public retrofit2.aa provideRetrofit(final Application application) {
        // Requests retrofit2.aa under the shared "retrofit2.Prism" key. The captured application
        // is used only if the container calls the factory.
        return (retrofit2.aa) host.getContainer().provide("retrofit2.Prism", new Factory<retrofit2.aa>() {
            @Override
            public retrofit2.aa get() {
                return PrismHelper.build(application);
            }
        });
    }

    @Provides
    public LocationApi provideSearchApi(final retrofit2.aa retrofit) {
        // The lookup is made from this module and {retrofit2.aa}, then captured with the retrofit
        // argument for PrismHelper.create inside the deferred factory.
        final MethodLookup lookup = MethodLookup.of(this, new Class[]{retrofit2.aa.class});
        return (LocationApi) host.getContainer().provide(new Factory<LocationApi>() {
            @Override
            public LocationApi get() {
                return (LocationApi) PrismHelper.create(lookup, retrofit);
            }
        });
    }

}
