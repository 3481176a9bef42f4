/*
 * Declares the component that injects a DeliveryAddressView from DeliveryAddressViewModule,
 * registered under the "ok_components" key for that view class.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = DeliveryAddressViewModule.class)
@ComponentScope
@ComponentRegistration(target = DeliveryAddressView.class, key = "ok_components")
public interface DeliveryAddressViewComponent {
    void inject(DeliveryAddressView view);
}
