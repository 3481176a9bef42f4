/*
 * Dagger component using ModifyOrderInfoModule and registered under ModifyOrderInfoActivity's
 * class key in "ok_components"; its one method injects that activity.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ModifyOrderInfoModule.class)
@ModuleScope
@RegistryModule(classKey = ModifyOrderInfoActivity.class, module = "ok_components")
public interface ModifyOrderInfoComponent {
    void inject(ModifyOrderInfoActivity activity);
}
