/*
 * Dagger component within ComponentScope, built from OrdersModule and registered for
 * OrdersAdapter, whose inject method fills the adapter's injectable members.
 */
package me.ele.order.ui.home;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = OrdersModule.class)
@ComponentRegistration(kind = "ok_components", target = OrdersAdapter.class)
public interface OrdersComponent {
    void inject(OrdersAdapter adapter);
}
