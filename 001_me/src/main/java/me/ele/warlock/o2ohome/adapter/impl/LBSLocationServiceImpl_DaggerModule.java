/*
 * Supplies both services that LBSLocationServiceImpl needs through an h built once from the
 * application; on each provide call, the a_2 service is looked up with c(...) and the c manager
 * with a(...).
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.address.location.c;
import me.ele.e.h;
import me.ele.service.a.a_2;

@dagger.Module
public class LBSLocationServiceImpl_DaggerModule {
    protected final h oKProvider;

    public LBSLocationServiceImpl_DaggerModule(Application application) {
        oKProvider = h.a(application);
    }

    @Provides
    public a_2 provideLocationPoiService() {
        return oKProvider.b().c(a_2.class);
    }

    @Provides
    public c provideLocationManager() {
        return oKProvider.b().a(c.class);
    }
}
