/*
 * Dagger component, registered under the TabBarStyler key, that injects a TabBarStyler using
 * bindings from HelperModule.
 */
package me.ele.newretail.helper;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TabBarStyler.class, module = "ok_components")
@ModuleScope
@Component(modules = {HelperModule.class})

public interface HelperComponent {
    void inject(TabBarStyler tabBarStyler);

}
