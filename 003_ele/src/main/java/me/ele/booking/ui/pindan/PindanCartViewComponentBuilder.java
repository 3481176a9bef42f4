/*
 * Registered factory that produces ComponentBuilders for PindanCartView. Each builder creates a
 * PindanCartViewModule from the weakly held Application and passes it to
 * PindanCartViewComponentImpl. Every getModule, getComponent or build call makes new objects, so
 * repeated calls never share a module.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PindanCartView.class)
public class PindanCartViewComponentBuilder implements ComponentBuilderFactory<Application, PindanCartViewComponent, PindanCartViewModule> {
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<PindanCartViewComponent, PindanCartViewModule>() {
            public PindanCartViewModule getModule() {
                return createModule();
            }

            public PindanCartViewComponent getComponent() {
                return build();
            }

            public PindanCartViewComponent build() {
                return PindanCartViewComponentImpl.builder().setModule(createModule()).build();
            }

            public PindanCartViewModule createModule() {
                // If the Application has been collected, get() yields null and the module is
                // constructed with it.
                return new PindanCartViewModule(application.get());
            }
        };
    }
}
