/*
 * Declares the injection component for UpdatePasswordByPasswordActivity, assembled from
 * UpdatePasswordByPasswordModule and registered under the ok_components key for that activity
 * class.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules={UpdatePasswordByPasswordModule.class})
@ModuleScope
@RegistryModule(classKey=UpdatePasswordByPasswordActivity.class, module="ok_components")
public interface UpdatePasswordByPasswordComponent {
    public void inject(UpdatePasswordByPasswordActivity activity);
}
