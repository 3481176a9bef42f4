/*
 * Supplies LocationService and LocationManager2 to the LBSLocationServiceImpl component by looking
 * both up as application-scope singletons in the OKProvider for the given Application.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.address.location.LocationManager2;
import me.ele.component2.OKProvider;
import me.ele.service.location.LocationService;

@dagger.Module
public class LBSLocationServiceImpl_DaggerModule {
    protected final OKProvider oKProvider;

    /**
     * The provider is resolved once, when the module is built, and reused by both provide methods.
     */
    public LBSLocationServiceImpl_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    /**
     * Each call goes back to the application scope, so repeated injections receive whatever
     * singleton that scope holds at the time.
     */
    @Provides
    public LocationService provideLocationPoiService() {
        return oKProvider.toApplicationScope().getSingleton(LocationService.class);
    }

    @Provides
    public LocationManager2 provideLocationManager() {
        return oKProvider.toApplicationScope().getSingleton(LocationManager2.class);
    }
}
