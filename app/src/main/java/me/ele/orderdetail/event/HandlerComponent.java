/*
 * Dagger component interface built from HandlerModule; its inject method fills the @Inject fields
 * of a ClickGetTaskEventHandler.
 */
package me.ele.orderdetail.event;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = ClickGetTaskEventHandler.class, module = "ok_components")
@Component(modules = HandlerModule.class)
public interface HandlerComponent {
    void inject(ClickGetTaskEventHandler clickGetTaskEventHandler);
}
