/*
 * Declares the activity-scoped injector that fills UpdateUsernameActivity from
 * UpdateUsernameModule, registered under the key ok_components for that activity.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = UpdateUsernameModule.class)
@ActivityScope
@ComponentRegistration(key = "ok_components",
        target = UpdateUsernameActivity.class)
public interface UpdateUsernameComponent {

    void inject(UpdateUsernameActivity username);

}
