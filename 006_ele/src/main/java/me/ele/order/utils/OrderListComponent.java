/*
 * Component interface over OrderModule that injects an OrderListLoader, registered under
 * "ok_components" for that class.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = OrderModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = OrderListLoader.class)
public interface OrderListComponent {
    void inject(OrderListLoader orderListLoader);
}
