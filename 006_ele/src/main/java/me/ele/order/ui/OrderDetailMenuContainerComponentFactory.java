/*
 * Registered under "ok_component_builders" for the menu container. It returns a builder that
 * creates the module from the weakly held application and then builds the Dagger component with
 * it.
 */
package me.ele.order.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = OrderDetailMenuContainer.class)
public class OrderDetailMenuContainerComponentFactory implements ComponentBuilderFactory<Application, OrderDetailMenuContainerComponent, OrderDetailMenuContainerModule> {

    @Override
    public ComponentBuilder newComponent(final WeakReference<Application> reference) {
        return new ComponentBuilder<OrderDetailMenuContainerComponent, OrderDetailMenuContainerModule>() {
            @Override
            public OrderDetailMenuContainerComponent createComponent() {
                return DaggerOrderDetailMenuContainerComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public OrderDetailMenuContainerModule createModule() {
                // reference.get() returns null once the application has been collected, and that
                // null is passed straight to the module.
                return new OrderDetailMenuContainerModule(reference.get());
            }
        };
    }
}
