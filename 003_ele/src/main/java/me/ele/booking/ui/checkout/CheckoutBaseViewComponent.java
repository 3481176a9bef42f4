/*
 * Dagger component at component scope that injects CheckoutBaseView from CheckoutAppModule
 * bindings.
 */
package me.ele.booking.ui.checkout;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = CheckoutAppModule.class)
@ComponentRegistration(key = "ok_components", target = CheckoutBaseView.class)
public interface CheckoutBaseViewComponent {

    void inject(CheckoutBaseView view);
}
