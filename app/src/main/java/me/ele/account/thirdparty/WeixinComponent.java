/*
 * Declares the component that injects WeixinApi from WeixinModule and registers it under the
 * ok_components key for WeixinApi.
 */
package me.ele.account.thirdparty;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = WeixinModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = WeixinApi.class)
public interface WeixinComponent {
    void inject(final WeixinApi weixinApi);
}
