/*
 * Registers a builder that takes a weak reference to the Application and returns a ComponentModule
 * whose component and module methods build new objects on every call.
 */
package me.ele.newretail.gate.business;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = GateWholeVM.class, module = "ok_component_builders")
public class GateWholeComponentBuilder implements ComponentBuilder<Application, GateWholeComponent, GateWholeModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> application) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            // Builds its own GateWholeModule instead of reusing one from module(), so the
            // component's module and a separately requested module are distinct instances.
            public GateWholeComponent createComponent() {
                return DaggerGateWholeComponent.builder().setModule(createModule()).build();
            }

            public GateWholeModule createModule() {
                // The weak reference is read only at call time. If the Application has been
                // collected, get() yields null and that null is passed to the constructor.
                return new GateWholeModule((Application) application.get());
            }
        };
    }
}
