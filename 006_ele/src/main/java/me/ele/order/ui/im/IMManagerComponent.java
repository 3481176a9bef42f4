/*
 * Dagger component declaration that injects IMManager from IMManagerModule. It is registered for
 * IMManager under the "ok_components" type.
 */
package me.ele.order.ui.im;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@Component(modules = {IMManagerModule.class})
@ComponentScope
@ComponentRegistration(type = "ok_components", target = IMManager.class)
public interface IMManagerComponent {
    void inject(IMManager IMManager);
}
