/*
 * Declares the component that injects a DeliverAddressHintView from DeliverAddressHintViewModule,
 * registered under the "ok_components" key for that view class.
 */
package me.ele.booking.ui.checkout.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = DeliverAddressHintViewModule.class)
@ComponentScope
@ComponentRegistration(target = DeliverAddressHintView.class, key = "ok_components")
public interface DeliverAddressHintViewComponent {
    void inject(DeliverAddressHintView view);
}
