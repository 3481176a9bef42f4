/*
 * Declares the Dagger component that injects OrderAddressEditActivity from OrderAddressEditModule,
 * registered under that activity in ok_components.
 */
package me.ele.order.ui.address;

import dagger.Component;

import me.ele.j.reflect.ComponentAnnotations;
import me.ele.rc.RegistryModule;

@ComponentAnnotations.ModuleScope
@Component(modules = {OrderAddressEditModule.class})
@RegistryModule(classKey = OrderAddressEditActivity.class, module = "ok_components")
public interface OrderAddressEditComponent {
    void inject(OrderAddressEditActivity orderAddressEditActivity);
}
