/*
 * Dagger component built from ActivityModule that injects a LoadingController, tagged with that
 * controller class as its registry key.
 */
package me.ele.newretail.widget;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ActivityModule.class})
@ModuleScope
@RegistryModule(classKey = LoadingController.class, module = "ok_components")
public interface LoadingComponent {
    void inject(LoadingController controller);
}
