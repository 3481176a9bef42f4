/*
 * Dagger component that injects an AddressActivity from AddressActivityModule, carrying a registry
 * annotation keyed by AddressActivity.
 */
package me.ele.newretail.gate.activity;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = AddressActivityModule.class)
@ModuleScope
@RegistryModule(classKey = AddressActivity.class, module = "ok_components")
public interface AddressActivityComponent {

    void inject(AddressActivity activity);

}
