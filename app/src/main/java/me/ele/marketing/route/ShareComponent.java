/*
 * Dagger component, registered under "ok_components" and keyed by ShareRouter, that fills a
 * ShareRouter's injected members from ShareModule's bindings.
 */
package me.ele.marketing.route;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ShareModule.class})
@ServiceScope
@RegistryModule(module = "ok_components", classKey = ShareRouter.class)
public interface ShareComponent {
    void injectShareRouter(ShareRouter shareRouter);
}
