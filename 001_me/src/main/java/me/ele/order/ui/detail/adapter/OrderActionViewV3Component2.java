/*
 * A Dagger component, built from ServiceModuleV3 and registered under OrderActionViewV3 in
 * "ok_components", that injects an OrderActionViewV3.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = OrderActionViewV3.class, module = "ok_components")
@Component(modules = {ServiceModuleV3.class})
public interface OrderActionViewV3Component2 {
    void inject(OrderActionViewV3 orderActionViewV3);
}
