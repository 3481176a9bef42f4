/*
 * Dagger component for CheckoutDeliverAddressEditActivity2, built from its checkout module; its
 * one method injects that activity's fields, including needSetCartAddress.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = CheckoutDeliverAddressEditActivity2_DaggerModule.class)
@ComponentScope
@RegistryModule(classKey = CheckoutDeliverAddressEditActivity2.class, module = "ok_components")
public interface CheckoutDeliverAddressEditActivity2_DaggerComponent {
    void inject(CheckoutDeliverAddressEditActivity2 checkoutDeliverAddressEditActivity2);
}
