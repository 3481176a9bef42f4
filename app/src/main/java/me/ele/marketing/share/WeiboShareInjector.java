/*
 * Dagger component in session scope, built from WeiboShareModule and registered under the
 * WeiboShare class key, that fills the injected fields of a WeiboShare.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WeiboShare.class, module = "ok_components")
@Component(modules = {WeiboShareModule.class})
@SessionScope
public interface WeiboShareInjector {
    void inject(WeiboShare weiboShare);
}
