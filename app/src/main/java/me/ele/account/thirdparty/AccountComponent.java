/*
 * Dagger component built from ThirdPartyModule2 in service scope that fills the injected fields of
 * a WeChatLogin, registered under the WeChatLogin key.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {ThirdPartyModule2.class})
@RegistryModule(classKey = WeChatLogin.class, module = "ok_components")
public interface AccountComponent {
    void inject(WeChatLogin log);
}
