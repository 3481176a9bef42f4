/*
 * Declares the Dagger component, built from OrderRemarkViewModule under ServiceScope, that injects
 * an OrderRemarkView and is registered under its class key.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderRemarkViewModule.class)
@ServiceScope
@RegistryModule(classKey = OrderRemarkView.class, module = "ok_components")
public interface OrderRemarkViewComponent {

    void inject(OrderRemarkView target);

}
