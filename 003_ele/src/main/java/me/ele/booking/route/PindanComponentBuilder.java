/*
 * Registered factory that hands out builders for the pindan component. Each builder makes a new
 * PindanModule from the application held by the weak reference, and a new component around that
 * module.
 */
package me.ele.booking.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PindanRoute.class)
public class PindanComponentBuilder implements ComponentBuilderFactory<Application, PindanComponent, PindanModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<PindanComponent, PindanModule>() {
            @Override
            public PindanComponent createComponent() {
                return DaggerPindanComponent.builder().pindanModule(createModule()).build();
            }

            @Override
            public PindanModule createModule() {
                // The reference is read at call time, so this passes null once the application has
                // been collected.
                return new PindanModule(applicationRef.get());
            }

            // getModule and getComponent do not cache: every getModule call builds a fresh module,
            // and every getComponent call builds a fresh component as well.
            @Override
            public Object getModule() {
                return createModule();
            }

            @Override
            public Object getComponent() {
                return createComponent();
            }
        };
    }
}
