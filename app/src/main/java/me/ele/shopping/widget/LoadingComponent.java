/*
 * Dagger component in module scope that injects LoadingDialogController from LoadingModule and is
 * registered under that controller's class.
 */
package me.ele.shopping.widget;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = LoadingModule.class)
@RegistryModule(classKey = LoadingDialogController.class, module = "ok_components")
public interface LoadingComponent {
    void inject(LoadingDialogController controller);
}
