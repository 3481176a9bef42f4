/*
 * Declares the activity-scoped Dagger component that injects CheckoutActivity from
 * CheckoutActivityModule, registered in the ok_components group.
 */
package me.ele.booking.ui.checkout;

import dagger.Component;

import me.ele.registry.ComponentRegistration;

@Component(modules = CheckoutActivityModule.class)
@me.ele.ActivityScope
@ComponentRegistration(group = "ok_components", target = CheckoutActivity.class)
public interface CheckoutActivityComponent {
    void inject(CheckoutActivity activity);
}
