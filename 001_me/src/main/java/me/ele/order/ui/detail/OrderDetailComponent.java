/*
 * Dagger component that injects an OrderDetailActivity from the bindings in OrderDetailModule,
 * registered under that activity's class key in the ok_components group.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderDetailActivity.class, module = "ok_components")
@ModuleScope
@Component(modules = {OrderDetailModule.class})
public interface OrderDetailComponent {
    void inject(OrderDetailActivity orderDetailActivity);
}
