/*
 * Dagger component over TaobaoLoginModule that fills TaobaoLoginManager's injected fields,
 * registered under "ok_components" for that manager.
 */
package me.ele.login.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_components", component = TaobaoLoginManager.class)
@ComponentScope
@Component(modules = TaobaoLoginModule.class)
public interface TaobaoLoginComponent {
    void inject(TaobaoLoginManager taobaoLoginManager);

}
