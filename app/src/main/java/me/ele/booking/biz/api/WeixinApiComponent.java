/*
 * Dagger component registered under WeixinPayManager; its single method fills a WeixinPayManager's
 * injected fields from WeixinApiModule.
 */
package me.ele.booking.biz.api;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeixinPayManager.class,module = "ok_components")
@ServiceScope
@Component(modules = WeixinApiModule.class)
public interface WeixinApiComponent {
    void injectMembers(WeixinPayManager instance);
}
