/*
 * Dagger component, registered under ShareMenuController's class key, that injects a
 * ShareMenuController using WebMenuModule's bindings.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShareMenuController.class, module = "ok_components")
@ModuleScope
@Component(modules = WebMenuModule.class)
public interface WebMenuComponent {

    void inject(ShareMenuController shareMenuController);

}
