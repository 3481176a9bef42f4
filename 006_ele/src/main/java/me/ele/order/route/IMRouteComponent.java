/*
 * Scoped Dagger component, built from RouteModule, that injects ChatSender instances; its
 * registration files it under the ok_components group for ChatSender.
 */
package me.ele.order.route;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {RouteModule.class})
@ComponentRegistration(
        group = "ok_components",
        target = OrderChatRouteHandler.ChatSender.class
)
public interface IMRouteComponent {

    void inject(OrderChatRouteHandler.ChatSender sender);

}
