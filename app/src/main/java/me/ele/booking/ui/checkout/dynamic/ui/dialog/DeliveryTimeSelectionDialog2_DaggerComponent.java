/*
 * Dagger component interface with one inject method for DeliveryTimeSelectionDialog2, built from
 * DeliveryTimeSelectionDialog2_DaggerModule and registered under the ok_components module.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {DeliveryTimeSelectionDialog2_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = DeliveryTimeSelectionDialog2.class, module = "ok_components")
public interface DeliveryTimeSelectionDialog2_DaggerComponent {
    void inject(DeliveryTimeSelectionDialog2 deliveryTimeSelectionDialog2);
}
