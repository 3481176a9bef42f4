/*
 * Declares the component built from UserInfoModule that injects UserInfoActivity, registered under
 * "ok_components" with that activity class as its key.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {UserInfoModule.class})
@ModuleScope
@RegistryModule(classKey = UserInfoActivity.class, module = "ok_components")
public interface UserInfoActivityComponent {
    void inject(UserInfoActivity userInfoActivity);
}
