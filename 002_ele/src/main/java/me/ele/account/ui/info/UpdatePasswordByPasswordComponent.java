/*
 * Declares the inject entry point for UpdatePasswordByPasswordActivity. It has activity scope, is
 * built from UpdatePasswordByPasswordModule and is registered under "ok_components".
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = UpdatePasswordByPasswordModule.class)
@ActivityScope
@ComponentRegistration(key = "ok_components",
        target = UpdatePasswordByPasswordActivity.class)
public interface UpdatePasswordByPasswordComponent {

    void inject(UpdatePasswordByPasswordActivity updatePasswordActivity);

}
