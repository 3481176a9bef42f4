/*
 * Dagger component, registered under ModifyRemarkActivity's class key, whose inject() fills that
 * activity from ModifyRemarkModule within ModuleScope.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ModifyRemarkModule.class)
@ModuleScope
@RegistryModule(classKey = ModifyRemarkActivity.class, module = "ok_components")
public interface ModifyRemarkComponent {

    void inject(ModifyRemarkActivity target);

}
