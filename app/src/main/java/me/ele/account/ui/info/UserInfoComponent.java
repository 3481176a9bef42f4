/*
 * Dagger component that builds its bindings from UserInfoModule2 and fills UserInfoRouteHandler's
 * injected members through inject().
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(module = "ok_components", classKey = UserInfoRouteHandler.class)
@Component(modules = {UserInfoModule2.class})
public interface UserInfoComponent {
    void inject(UserInfoRouteHandler userInfoRouteHandler);
}
