/*
 * Dagger component built from InsertCardActionModule in ServiceScope whose single method injects
 * GetInsertCardRequestParamsAction; RegistryModule ties it to that action class.
 */
package me.ele.newretail.mist.action;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {InsertCardActionModule.class})
@ServiceScope
@RegistryModule(classKey = GetInsertCardRequestParamsAction.class, module = "ok_components")
public interface InsertCardActionComponent {
    void injectInsertCardAction(GetInsertCardRequestParamsAction getInsertCardRequestParamsAction);
}
