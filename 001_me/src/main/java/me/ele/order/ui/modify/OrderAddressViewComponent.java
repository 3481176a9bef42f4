/*
 * Declares the Dagger component, built from OrderAddressViewModule under ServiceScope, that
 * injects an OrderAddressView and is registered under its class key.
 */
package me.ele.order.ui.modify;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = OrderAddressViewModule.class)
@ServiceScope
@RegistryModule(classKey = OrderAddressView.class, module = "ok_components")
public interface OrderAddressViewComponent {

    void inject(OrderAddressView target);

}
