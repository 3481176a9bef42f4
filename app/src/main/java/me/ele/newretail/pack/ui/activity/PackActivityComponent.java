/*
 * Dagger component, module-scoped, that fills an AddressActivity's injected fields from
 * PackActivityModule's bindings; it is registered under AddressActivity as its class key.
 */
package me.ele.newretail.pack.ui.activity;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = PackActivityModule.class)
@ModuleScope
@RegistryModule(classKey = AddressActivity.class, module = "ok_components")
public interface PackActivityComponent {
    void inject(AddressActivity activity);
}
