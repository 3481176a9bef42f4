/*
 * Registered under ConfirmTakeMealAction, it hands out a ComponentModule whose component and
 * module are built on demand from the application held in a weak reference.
 */
package me.ele.order.action;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ConfirmTakeMealAction.class, module = "ok_component_builders")
public class ConfirmTakeMealComponentBuilder implements ComponentBuilder<Application, ConfirmTakeMealComponent, ConfirmTakeMealModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {

        return new ComponentModule<ConfirmTakeMealComponent, ConfirmTakeMealModule>() {
            @Override
            public ConfirmTakeMealComponent component() {
                return buildComponent();
            }

            @Override
            public ConfirmTakeMealModule module() {
                return buildModule();
            }

            // Each call builds a fresh module and component and caches nothing, so module() and
            // component() never share one module instance.
            public ConfirmTakeMealComponent buildComponent() {
                return DaggerConfirmTakeMealComponent.create().module(buildModule()).build();
            }

            public ConfirmTakeMealModule buildModule() {
                // The application is read from the weak reference when the module is built, not
                // when build was called.
                return new ConfirmTakeMealModule(applicationRef.get());
            }
        };
    }
}
