/*
 * Dagger component declaration that injects IMOrderInfoProvider from ImInfoModule. It is
 * registered for that class under the "ok_components" type.
 */
package me.ele.order.ui.im;

import dagger.Component;

import me.ele.ComponentRegistry.ComponentRegistration;
import me.ele.ComponentScope;

@Component(modules = {ImInfoModule.class})
@ComponentScope
@ComponentRegistration(type = "ok_components", target = IMOrderInfoProvider.class)
public interface ImInfoComponent {
    void inject(IMOrderInfoProvider imClient);
}
