/*
 * Declares the inject entry point for UpdatePasswordByMobileActivity. It is built from
 * UpdatePasswordByMobileModule, has activity scope and is registered under "ok_components" for
 * that activity.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = UpdatePasswordByMobileModule.class)
@ActivityScope
@ComponentRegistration(key = "ok_components",
        target = UpdatePasswordByMobileActivity.class)
public interface UpdatePasswordByMobileComponent {

    void inject(UpdatePasswordByMobileActivity updatePasswordActivity);

}
