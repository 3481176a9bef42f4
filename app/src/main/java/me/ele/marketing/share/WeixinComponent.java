/*
 * Dagger component, scoped per component and built from ApplicationModule, that injects
 * WeixinShareApi and is registered under that class in ok_components.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.m.scope.PerComponentScope;
import me.ele.rc.RegistryModule;

@Component(
        modules = ApplicationModule.class
)
@PerComponentScope
@RegistryModule(
        classKey = WeixinShareApi.class,
        module = "ok_components"
)
public interface WeixinComponent {

    void inject(WeixinShareApi shareApi);
}
