/*
 * Registers a builder, keyed by the request builder's class, that turns a weakly held Application
 * into a component and module pair for the injection framework.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = InsertCardRequestBuilder.class, module = "ok_component_builders")
public class InsertCardComponentBuilder implements ComponentBuilder<Application, InsertCardComponent, ServiceModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        // Nothing here is cached: each call to component() or module() makes a new ServiceModule,
        // and component() wraps its own separate module instance.
        return new ComponentModule<InsertCardComponent, ServiceModule>() {
            @Override
            public InsertCardComponent component() {
                return createComponent();
            }

            @Override
            public ServiceModule module() {
                return createModule();
            }

            public InsertCardComponent createComponent() {
                return DaggerInsertCardsActionComponent.builder().insertCardsActionModule(createModule()).build();
            }

            public ServiceModule createModule() {
                // The Application is read from the weak reference when this runs, not when build
                // was called.
                return new ServiceModule(applicationRef.get());
            }
        };
    }
}
