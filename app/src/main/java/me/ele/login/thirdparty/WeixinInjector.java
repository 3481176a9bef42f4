/*
 * Dagger component over WeixinModule, registered under ok_components for WeixinApi;
 * WeixinComponent implements its single inject method.
 */
package me.ele.login.thirdparty;

import dagger.Component;

import me.ele.FragmentScope;
import me.ele.registry.ComponentRegistration;

@FragmentScope
@Component(modules = WeixinModule.class)
@ComponentRegistration(
    key = "ok_components",
    target = WeixinApi.class
)
public interface WeixinInjector {

  void inject(WeixinApi weixinApi);
}
