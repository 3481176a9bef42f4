/*
 * Dagger component that fills an UpdateNicknameActivity's injected members from
 * UpdateNicknameModule, registered under that activity class in ok_components.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = UpdateNicknameModule.class)
@ModuleScope
@RegistryModule(classKey = UpdateNicknameActivity.class, module = "ok_components")
public interface UpdateNicknameComponent {
    void inject(UpdateNicknameActivity activity);
}
