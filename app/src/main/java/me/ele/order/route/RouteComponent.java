/*
 * Declares the dependency graph built from RouteModule, whose only injection target is
 * ThirdPartyMapsHandler. It is registered under ok_components, keyed by that handler class.
 */
package me.ele.order.route;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = RouteModule.class)
@RegistryModule(module = "ok_components", classKey = ThirdPartyMapsHandler.class)
public interface RouteComponent {
    void inject(ThirdPartyMapsHandler handler);

}
