/*
 * Declares the activity-scoped inject entry point for UserInfoActivity. It is built from
 * UserInfoModule and registered under "ok_components".
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = UserInfoModule.class)
@ActivityScope
@ComponentRegistration(key = "ok_components",
        target = UserInfoActivity.class)
public interface UserInfoComponent {

    void inject(UserInfoActivity userInfoActivity);

}
