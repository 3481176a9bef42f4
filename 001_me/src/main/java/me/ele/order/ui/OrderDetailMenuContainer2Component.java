/*
 * Declares the component that injects OrderDetailMenuContainer2 from
 * OrderDetailMenuContainer2Module, registered under the ok_components key.
 */
package me.ele.order.ui;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderDetailMenuContainer2Module.class)
@ServiceScope
@RegistryModule(classKey = OrderDetailMenuContainer2.class, module = "ok_components")
public interface OrderDetailMenuContainer2Component {
  void injectMembers(OrderDetailMenuContainer2 instance);
}
