/*
 * Dagger component, built from ImModule, that fills ImActionHandler's injected fields; it is
 * registered under ok_components for that class.
 */
package me.ele.order.ui.im;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ImModule.class})
@ComponentScope
@ComponentRegistration(type = "ok_components", target = ImActionHandler.class)
public interface ImComponent {
    void inject(ImActionHandler imActionHandler);
}
