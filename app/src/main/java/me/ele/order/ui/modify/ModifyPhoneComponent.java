/*
 * Dagger component built from OrderModifyModule that injects a ModifyPhoneActivity, registered
 * under that class key in ok_components.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderModifyModule.class)
@ModuleScope
@RegistryModule(classKey = ModifyPhoneActivity.class, module = "ok_components")
public interface ModifyPhoneComponent {
    void inject(ModifyPhoneActivity activity);
}
