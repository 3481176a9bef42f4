/*
 * A Dagger component, built from ServiceModule and registered under OrderActionViewV2 in
 * "ok_components", that injects an OrderActionViewV2.
 */
package me.ele.order.ui.detail.adapter;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = OrderActionViewV2.class, module = "ok_components")
@Component(modules = {ServiceModule.class})
public interface OrderActionViewV2Component2 {
    void inject(OrderActionViewV2 orderActionViewV2);
}
