/*
 * Dagger component in ComponentScope whose single job is filling a RebuyRoute from
 * RebuyRouteModule.
 */
package me.ele.shopping.route;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = RebuyRouteModule.class)
@ComponentRegistration(a = "ok_components", b = RebuyRoute.class)
public interface RebuyRouteComponent {

    void inject(RebuyRoute route);
}
