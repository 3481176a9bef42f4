/*
 * Declares the Dagger component for CheckoutDeliverAddressListActivity2. It is built from that
 * screen's DaggerModule and registered under ok_components, and its inject method fills the
 * activity's injectable fields.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {CheckoutDeliverAddressListActivity2_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = CheckoutDeliverAddressListActivity2.class, module = "ok_components")
public interface CheckoutDeliverAddressListActivity2_DaggerComponent {
    void inject(CheckoutDeliverAddressListActivity2 activity);
}
