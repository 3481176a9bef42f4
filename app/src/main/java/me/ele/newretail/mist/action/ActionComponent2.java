/*
 * Dagger component interface that fills the injected fields of a RedPacketCountDownAction;
 * RegistryModule registers it under that class.
 */
package me.ele.newretail.mist.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {ActionModule.class})
@RegistryModule(classKey = RedPacketCountDownAction.class, module = "ok_components")
public interface ActionComponent2 {
    void inject(RedPacketCountDownAction action);
}
