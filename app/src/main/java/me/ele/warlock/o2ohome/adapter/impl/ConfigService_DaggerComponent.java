/*
 * Dagger component over ConfigService_DaggerModule whose inject fills a ConfigService's injected
 * field; the registry annotation files it under the ConfigService class key.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = ConfigService_DaggerModule.class)
@OKComponentMarker
@RegistryModule(classKey = ConfigService.class, module = "ok_components")
public interface ConfigService_DaggerComponent {
    void inject(ConfigService configService);
}
