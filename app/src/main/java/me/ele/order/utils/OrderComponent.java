/*
 * Dagger component, registered under OrderEntranceLoader, that injects a loader's fields from
 * OrderModule2.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderEntranceLoader.class, module = "ok_components")
@ServiceScope
@Component(modules = OrderModule2.class)
public interface OrderComponent {

    void inject(OrderEntranceLoader orderEntranceLoader);
}
