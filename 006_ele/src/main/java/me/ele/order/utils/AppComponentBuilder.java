/*
 * Registers a factory that turns a weak reference to the Application into a builder for the
 * Dagger-generated OrderListComponent. Each build() call creates a new OrderModule and passes it
 * into that component.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
    name = "ok_component_builders",
    target = OrderListLoader.class)
public class AppComponentBuilder implements ComponentBuilderFactory<Application, OrderListComponent, OrderModule> {

    @Override
    public ComponentBuilder buildComponent(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<OrderListComponent, OrderModule>() {
            @Override
            public OrderListComponent build() {
                return DaggerOrderListComponent.builder()
                    .orderModule(createModule())
                    .build();
            }

            @Override
            public OrderModule createModule() {
                // The Application is read from the weak reference only at this point, so if it has
                // been collected the module receives null.
                return new OrderModule(applicationRef.get());
            }
        };
    }
}
