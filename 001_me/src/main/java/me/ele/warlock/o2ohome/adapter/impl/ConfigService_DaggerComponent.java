/*
 * Declares the Dagger component that fills ConfigService from ConfigService_DaggerModule;
 * DaggerConfigService_DaggerComponent implements it, and it is registered under
 * ConfigService.class in "ok_components".
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.Component;

import me.ele.e.a.a.b;
import me.ele.rc.RegistryModule;

@Component(modules = ConfigService_DaggerModule.class)
@b
@RegistryModule(classKey = ConfigService.class, module = "ok_components")
public interface ConfigService_DaggerComponent {
    void inject(ConfigService configService);
}
