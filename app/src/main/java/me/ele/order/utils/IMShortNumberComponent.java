/*
 * Declares a Dagger component that fills OrderContactHelper's injected fields from
 * IMShortNumberModule, registered under ok_components for that target.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = IMShortNumberModule.class)
@ComponentRegistration(name = "ok_components", target = OrderContactHelper.class)
public interface IMShortNumberComponent {
    void inject(OrderContactHelper orderContactHelper);
}
