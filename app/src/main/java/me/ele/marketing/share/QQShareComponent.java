/*
 * Dagger component, registered under QQApiCallbackActivity in the "ok_components" module, that
 * injects that activity using QQShareModule's bindings.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@RegistryModule(classKey = QQApiCallbackActivity.class, module = "ok_components")
@Component(modules = { QQShareModule.class })
public interface QQShareComponent {

    void inject(QQApiCallbackActivity activity);

}
