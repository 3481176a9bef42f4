/*
 * Builds the Dagger wiring for ChannelDataLoader from an application held through a weak
 * reference. The returned ComponentModule makes new objects on demand: component() builds a
 * DaggerChannelComponent around a freshly made ChannelModule, and module() returns a second,
 * separate ChannelModule.
 */
package me.ele.newretail.channel.loader;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChannelDataLoader.class, module = "ok_component_builders")
public class ChannelComponentBuilder implements ComponentBuilder<Application, ChannelComponent, ChannelModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule<ChannelComponent, ChannelModule>() {
            @Override
            public ChannelComponent component() {
                return buildComponent();
            }

            @Override
            public ChannelModule module() {
                return buildModule();
            }

            public ChannelComponent buildComponent() {
                // Each call produces a new component with its own module, so component instances
                // are not shared between calls.
                return DaggerChannelComponent
                        .builder()
                        .setModule(buildModule())
                        .build();
            }

            public ChannelModule buildModule() {
                // The weak reference is read only here, at call time, so the module gets whatever
                // application is still reachable when the module is built.
                return new ChannelModule(application.get());
            }
        };
    }
}
