/*
 * Registers a factory whose builder makes a RouteModule from the weakly held Application and
 * assembles a RouteComponentImpl around it. Each buildComponent call creates a fresh module.
 */
package me.ele.marketing.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = ShareRouter.class)
public class RouteComponentBuilder implements ComponentBuilderFactory<Application, RouteComponent, RouteModule> {

    @Override
    public ComponentBuilder createComponentBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<RouteComponent, RouteModule>() {
            @Override
            public RouteModule createModule() {
                // The weak reference is resolved only when a module is made, not when the builder
                // is created.
                return new RouteModule(application.get());
            }

            @Override
            public RouteComponent buildComponent() {
                return RouteComponentImpl.builder()
                        .module(createModule())
                        .build();
            }
        };
    }
}
