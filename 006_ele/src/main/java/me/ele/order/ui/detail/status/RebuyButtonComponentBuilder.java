/*
 * Registers a factory whose builders create the RebuyButton component. createComponent builds a
 * new RebuyButtonModule from the application and passes it to the generated component builder, so
 * every created component gets its own module.
 */
package me.ele.order.ui.detail.status;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = RebuyButton.class)
public class RebuyButtonComponentBuilder implements ComponentBuilderFactory<Application, RebuyButtonComponent, RebuyButtonModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<RebuyButtonComponent, RebuyButtonModule>() {
            public RebuyButtonComponent createComponent() {
                return DaggerRebuyButtonComponent.builder().module(createModule()).build();
            }

            public RebuyButtonModule createModule() {
                // The weak reference is resolved each time a module is made.
                return new RebuyButtonModule((Application) application.get());
            }
        };
    }
}
