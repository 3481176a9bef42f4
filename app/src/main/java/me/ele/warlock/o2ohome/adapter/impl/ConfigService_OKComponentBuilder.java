/*
 * Registers, under the ConfigService class key, a builder that yields a ComponentModule pairing a
 * ConfigService_DaggerModule with a DaggerConfigService_DaggerComponent built from it. The
 * Application is held weakly and read only when module is called.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ConfigService.class, module = "ok_component_builders")
public class ConfigService_OKComponentBuilder
        implements ComponentBuilder<Application, ConfigService_DaggerComponent, ConfigService_DaggerModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule<ConfigService_DaggerComponent, ConfigService_DaggerModule>() {
            @Override
            public ConfigService_DaggerComponent component() {
                // component calls module again, so each component gets its own new module instead
                // of one returned earlier by module.
                return DaggerConfigService_DaggerComponent
                        .builder()
                        .configService_DaggerModule(module())
                        .build();
            }

            @Override
            public ConfigService_DaggerModule module() {
                return new ConfigService_DaggerModule(application.get());
            }

        };
    }
}
