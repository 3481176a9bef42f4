/*
 * Registers, under the MuisePageRouteHandler key in the "ok_component_builders" registry, a
 * builder that wraps the Application's CommonModule and a generated MuisePageRouteComponent in a
 * ComponentModule. The wrapper reads the Application from its weak reference only when component()
 * or module() is called, not when build runs.
 */
package me.ele.newretail.common;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuisePageRouteHandler.class, module = "ok_component_builders")
public class ComponentBuilderRegistry implements ComponentBuilder<Application, MuisePageRouteComponent, CommonModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {

        return new ComponentModule() {
            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            // Every call, and so every component() call, wires the component to a CommonModule of
            // its own, which is separate from the one module() returns.
            public MuisePageRouteComponent buildComponent() {
                return MuisePageRouteComponentImpl.builder()
                    .setRouterModule(buildModule())
                    .build();
            }

            // The weak reference is dereferenced here on each call.
            public CommonModule buildModule() {
                return new CommonModule(applicationRef.get());
            }
        };
    }
}
