/*
 * Dagger component at Activity scope, built from CheckoutViewModule, that injects a
 * TyingController.
 */
package me.ele.booking.ui.checkout;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = CheckoutViewModule.class)
@ComponentRegistration(key = "ok_components", target = TyingController.class)
public interface TyingControllerComponent {

    void inject(TyingController view);
}
