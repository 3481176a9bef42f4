/*
 * Dagger component, registered under OrderTimelineActivity in "ok_components", that injects that
 * activity using the bindings from OrderTimelineModule.
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderTimelineModule.class)
@RegistryModule(classKey = OrderTimelineActivity.class, module = "ok_components")
@ModuleScope
public interface OrderTimelineComponent {
    void inject(OrderTimelineActivity activity);
}
