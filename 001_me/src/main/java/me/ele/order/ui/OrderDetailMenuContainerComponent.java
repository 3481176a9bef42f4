/*
 * Declares the component that injects OrderDetailMenuContainer from
 * OrderDetailMenuContainerModule, registered under the ok_components key.
 */
package me.ele.order.ui;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderDetailMenuContainerModule.class)
@ServiceScope
@RegistryModule(classKey = OrderDetailMenuContainer.class, module = "ok_components")
public interface OrderDetailMenuContainerComponent {
  void injectMembers(OrderDetailMenuContainer instance);
}
