/*
 * Registers a factory whose component builders serve RebuyRoute; each builder makes a
 * RebuyRouteModule from the weakly held Application and passes it to DaggerRebuyRouteComponent.
 */
package me.ele.shopping.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(a = "ok_component_builders", b = RebuyRoute.class)
public class RebuyComponentBuilder implements ComponentBuilderFactory<Application, RebuyRouteComponent, RebuyRouteModule> {
    @Override
    public ComponentBuilder builder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<RebuyRouteComponent, RebuyRouteModule>() {
            @Override
            public RebuyRouteComponent build() {
                return DaggerRebuyRouteComponent.builder().module(createModule()).build();
            }

            @Override
            public RebuyRouteModule createModule() {
                // The Application is read from the weak reference each time a module is created,
                // not when the factory hands out the builder.
                return new RebuyRouteModule(appRef.get());
            }
        };
    }
}
