/*
 * Dagger component, built from ShareModule2 in request scope, that injects fields into a
 * QQApiCallbackActivity.
 */
package me.ele.marketing.share;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@Component(modules = ShareModule2.class)
@RequestScope
@RegistryModule(classKey = QQApiCallbackActivity.class, module = "ok_components")
public interface ShareComponent {

    void inject(QQApiCallbackActivity qqApiCallbackActivity);

}
