/*
 * Declares the Dagger component that injects a ShareSchemeRoute's fields from ShareRouteModule,
 * registered with ShareSchemeRoute as its key.
 */
package me.ele.marketing.route;

import dagger.Component;

import me.ele.m.scope.PerComponentScope;
import me.ele.rc.RegistryModule;

@PerComponentScope
@Component(modules = ShareRouteModule.class)
@RegistryModule(classKey = ShareSchemeRoute.class, module = "ok_components")
public interface ShareRouteComponent2 {
    void inject(ShareSchemeRoute object);
}
