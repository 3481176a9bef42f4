/*
 * Dagger component in session scope, built from WeixinShareModule and registered under the
 * WeixinShareApi class key, that fills the injected fields of a WeixinShareApi.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeixinShareApi.class, module = "ok_components")
@Component(modules = {WeixinShareModule.class})
@SessionScope
public interface WeixinShareInjector {
    void inject(WeixinShareApi weixinShareApi);
}
