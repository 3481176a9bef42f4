/*
 * Registered builder, keyed by GeoHashLocator, that wraps a weak application reference in a
 * ComponentModule. Each component() or module() call creates a new object rather than returning a
 * cached one.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = GeoHashLocator.class, module = "ok_component_builders")
public class UtilsComponentBuilder implements ComponentBuilder<Application, UtilsComponent, UtilsModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            protected UtilsComponent createComponent() {
                // A fresh module is created here, so this component does not share the object
                // returned by module().
                return LocationManagerInjector.builder().setLocationManagerModule(createModule()).build();
            }

            protected UtilsModule createModule() {
                // The weak reference is read at each call, not when build runs.
                return new UtilsModule(applicationRef.get());
            }
        };
    }
}
