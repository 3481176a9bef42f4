/*
 * Registered factory that turns a weak reference to the Application into a builder for
 * PindanCartComponent. getModule, getComponent and build each create a fresh PindanCartModule, so
 * every getComponent call builds a new component rather than returning a cached one.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PindanManager.class)
public class PindanCartComponentBuilder implements ComponentBuilderFactory<Application, PindanCartComponent, PindanCartModule> {
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<PindanCartComponent, PindanCartModule>() {
            public PindanCartModule getModule() {
                return createModule();
            }

            public PindanCartComponent getComponent() {
                return build();
            }

            public PindanCartComponent build() {
                return PindanCartComponentImpl.builder().setModule(createModule()).build();
            }

            // The weak reference is read when this runs, not when the builder was made.
            public PindanCartModule createModule() {
                return new PindanCartModule(application.get());
            }
        };
    }
}
