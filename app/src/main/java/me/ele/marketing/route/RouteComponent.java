/*
 * Declares a component that injects ShareRouter using RouteModule, tagged for registration under
 * ok_components.
 */
package me.ele.marketing.route;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = RouteModule.class)
@ComponentScope
@ComponentRegistration(name = "ok_components", target = ShareRouter.class)
public interface RouteComponent {
    void inject(ShareRouter router);
}
