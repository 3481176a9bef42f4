/*
 * Declares the component built from UsernameActivityModule that injects UpdateUsernameActivity,
 * registered in "ok_components" with that activity class as its key.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {UsernameActivityModule.class})
@ModuleScope
@RegistryModule(classKey = UpdateUsernameActivity.class, module = "ok_components")
public interface UsernameActivityComponent {
    void inject(UpdateUsernameActivity updateUsernameActivity);
}
