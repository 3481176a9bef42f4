/*
 * Dagger component, keyed in the registry to MuiseContainerActivity, that injects that activity
 * using MuiseContainerWebModule.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = MuiseContainerWebModule.class)
@RegistryModule(classKey = MuiseContainerActivity.class, module = "ok_components")
public interface MuiseContainerComponent {

    void inject(MuiseContainerActivity activity);

}
