/*
 * Registered under ok_component_builders for ChatSender. It returns a ComponentBuilder that turns
 * a weakly held Application into a RouteModule and then into an IMRouteComponent built through
 * IMRouteInjector's builder.
 */
package me.ele.order.route;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        group = "ok_component_builders",
        target = OrderChatRouteHandler.ChatSender.class
)
public class RouteBuilderFactory implements
        ComponentBuilderFactory<Application, IMRouteComponent, RouteModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        // Nothing is cached: every call to build(), getComponent() or getModule() creates a new
        // module, and build() and getComponent() also create a new component.
        return new ComponentBuilder<IMRouteComponent, RouteModule>() {
            @Override
            public IMRouteComponent build() {
                return IMRouteInjector.builder()
                        .module(createModule())
                        .build();
            }

            @Override
            public RouteModule createModule() {
                // The weak reference is read on each call, so each module gets whatever the
                // reference holds at that moment.
                return new RouteModule(application.get());
            }

            @Override
            public Object getComponent() {
                return build();
            }

            @Override
            public Object getModule() {
                return createModule();
            }
        };
    }
}
