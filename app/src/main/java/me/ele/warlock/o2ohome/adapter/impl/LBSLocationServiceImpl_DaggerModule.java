/*
 * Dagger module that supplies LocationService and LocationManager2 by looking each up as an
 * application-scoped singleton through the OKProvider fetched or created for the Application at
 * construction.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.address.location.LocationManager2;
import me.ele.component2.OKProvider;
import me.ele.service.location.LocationService;

@dagger.Module
public class LBSLocationServiceImpl_DaggerModule {
    protected final OKProvider oKProvider;

    public LBSLocationServiceImpl_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public LocationService provideLocationPoiService() {
        // Each lookup repeats on every provider call.
        return oKProvider.toApplicationScope().getSingleton(LocationService.class);
    }

    @Provides
    public LocationManager2 provideLocationManager() {
        // Same lookup pattern as provideLocationPoiService, keyed by LocationManager2.class.
        return oKProvider.toApplicationScope().getSingleton(LocationManager2.class);
    }
}
