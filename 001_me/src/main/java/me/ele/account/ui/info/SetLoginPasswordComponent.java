/*
 * Dagger component built from ActivityModule under ModuleScope, registered for
 * SetLoginPasswordActivity in the ok_components registry; inject fills that activity.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SetLoginPasswordActivity.class, module = "ok_components")
@ModuleScope
@Component(modules = {ActivityModule.class})
public interface SetLoginPasswordComponent {
    void inject(SetLoginPasswordActivity setLoginPasswordActivity);
}
