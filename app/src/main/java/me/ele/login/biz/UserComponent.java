/*
 * Component built from UserModule whose only method fills UserManager's injected fields; it is
 * registered under ok_components for UserManager.
 */
package me.ele.login.biz;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = UserModule.class)
@ComponentRegistration(registryName = "ok_components", registerTo = UserManager.class)
public interface UserComponent {

    void inject(UserManager userManager);

}
