/*
 * Registers, for OrdersAdapter, a builder factory. The builder puts the weakly held Application
 * into a new OrdersModule, passes it to DaggerUnratedOrdersAdapterComponent's builder and returns
 * the result as an OrdersComponent.
 */
package me.ele.order.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(kind = "ok_component_builders", target = OrdersAdapter.class)
public class OrdersComponentFactory implements ComponentBuilderFactory<Application, OrdersComponent, OrdersModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<OrdersComponent, OrdersModule>() {

            @Override
            public OrdersModule createModule() {
                // If the Application has been collected, null reaches the OrdersModule
                // constructor.
                return new OrdersModule(applicationRef.get());
            }

            @Override
            public OrdersComponent build() {
                return DaggerUnratedOrdersAdapterComponent.builder().setModule(createModule()).build();
            }
        };
    }
}
