/*
 * Declares the Dagger component for DeliverAddressEditActivity2, backed by
 * DeliverAddressEditActivity2_DaggerModule, exposing one inject method.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = {DeliverAddressEditActivity2_DaggerModule.class})
@ComponentScope
@RegistryModule(classKey = DeliverAddressEditActivity2.class, module = "ok_components")
public interface DeliverAddressEditActivity2_DaggerComponent {
    void inject(DeliverAddressEditActivity2 deliverAddressEditActivity2);
}
