/*
 * Declares the single injection entry point for the menu container, built from its module and
 * registered under "ok_components" for that target class.
 */
package me.ele.order.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {OrderDetailMenuContainerModule.class})
@ComponentRegistration(group = "ok_components", target = OrderDetailMenuContainer.class)
public interface OrderDetailMenuContainerComponent {
    void inject(OrderDetailMenuContainer target);
}
