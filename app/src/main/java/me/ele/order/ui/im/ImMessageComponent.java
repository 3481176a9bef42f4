/*
 * Dagger component that injects ImMessageHandler from ImMessageModule, registered under the
 * "ok_components" key for that handler.
 */
package me.ele.order.ui.im;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ImMessageModule.class)
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ImMessageHandler.class)
public interface ImMessageComponent {
    void inject(ImMessageHandler handler);
}
