/*
 * Dagger component in service scope, registered under WeiboAuthManager for "ok_components", that
 * fills a WeiboAuthManager from WeiboAuthModule.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(
        modules = WeiboAuthModule.class
)
@RegistryModule(classKey = WeiboAuthManager.class, module = "ok_components")
public interface WeiboAuthComponent {
    void inject(WeiboAuthManager manager);
}
