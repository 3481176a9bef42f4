/*
 * Declares the injection component for UpdatePasswordByMobileActivity, built from
 * UpdatePasswordByMobileModule and registered under the ok_components key for that activity class.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules={UpdatePasswordByMobileModule.class})
@ModuleScope
@RegistryModule(classKey=UpdatePasswordByMobileActivity.class, module="ok_components")
public interface UpdatePasswordByMobileComponent {
    public void inject(UpdatePasswordByMobileActivity activity);
}
