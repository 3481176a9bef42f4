/*
 * Registers a builder under the ChannelPageProviderImpl key that takes a weakly held Application
 * and returns a ComponentModule. That ComponentModule creates its injection component and
 * ShoppingModule on demand, not when build() runs.
 */
package me.ele.foodchannel.viewmodels;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ChannelPageProviderImpl.class,
        module = "ok_component_builders")
public class ChannelPageComponentBuilder
        implements ComponentBuilder<Application, ChannelPageProviderComponent, ShoppingModule> {

    @Override
    public ComponentModule build(WeakReference<Application> app) {
        // Nothing is built yet. Each component() or module() call builds anew, so two calls give
        // distinct objects backed by separate ShoppingModule instances.
        return new
                ComponentModule() {
                    @Override
                    public Object component() {
                        return buildComponent();
                    }

                    @Override
                    public Object module() {
                        return buildModule();
                    }

                    public ChannelPageProviderComponent buildComponent() {
                        // The component gets its own fresh module from buildModule(), not one
                        // shared with a module() call.
                        return DaggerChannelPageProvider.builder()
                                .setModule(buildModule())
                                .build();
                    }

                    public ShoppingModule buildModule() {
                        // The Application is read from the weak reference only at this point, when
                        // a module is built.
                        return new ShoppingModule(app.get());
                    }
                };
    }
}
