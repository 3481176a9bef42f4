/*
 * Dagger component that injects a CheckoutActivity3 using the bindings of
 * CheckoutActivity3_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {CheckoutActivity3_DaggerModule.class})
@RegistryModule(classKey = CheckoutActivity3.class, module = "ok_components")
@OKComponentMarker
public interface CheckoutActivity3_DaggerComponent {
    // Fills the activity's injectable members from the module's providers.
    void inject(CheckoutActivity3 checkoutActivity3);
}
