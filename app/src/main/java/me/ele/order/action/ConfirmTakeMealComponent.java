/*
 * Dagger component that fills ConfirmTakeMealAction's injected field from ConfirmTakeMealModule,
 * registered under the action's class.
 */
package me.ele.order.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ConfirmTakeMealAction.class, module = "ok_components")
@ServiceScope
@Component(modules = {ConfirmTakeMealModule.class})
public interface ConfirmTakeMealComponent {
    void inject(ConfirmTakeMealAction action);
}
