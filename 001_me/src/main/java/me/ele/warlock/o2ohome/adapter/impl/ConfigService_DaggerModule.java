/*
 * Supplies the f value that ConfigService_MembersInjector writes into ConfigService.orangeService,
 * looking it up on each call through the h object built once from the application in the
 * constructor.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.e.h;
import me.ele.service.b.f;

@dagger.Module
public class ConfigService_DaggerModule {
    protected final h oKProvider;

    public ConfigService_DaggerModule(Application application) {
        oKProvider = h.a(application);
    }

    @Provides
    public f provideOrangeService() {
        return oKProvider.b().a(f.class);
    }

}
