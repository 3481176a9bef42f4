/*
 * Dagger module that supplies ConfigProvider2 as the application-scoped singleton from an
 * OKProvider; the provider is fetched or created once, when the module is constructed, and reused
 * for each lookup.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.ConfigProvider2;

@dagger.Module
public class ConfigService_DaggerModule {
    protected final OKProvider oKProvider;

    public ConfigService_DaggerModule(Application application) {
        oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public ConfigProvider2 provideOrangeService() {
        return oKProvider.toApplicationScope().getSingleton(ConfigProvider2.class);
    }

}
