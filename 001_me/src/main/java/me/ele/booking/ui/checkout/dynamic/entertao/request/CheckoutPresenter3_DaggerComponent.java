/*
 * Declares the Dagger component that injects a CheckoutPresenter3 using
 * CheckoutPresenter3_DaggerModule, registered under CheckoutPresenter3 in the ok_components group.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = {CheckoutPresenter3_DaggerModule.class})
@OKComponentMarker
@RegistryModule(classKey = CheckoutPresenter3.class, module = "ok_components")
public interface CheckoutPresenter3_DaggerComponent {
    void inject(CheckoutPresenter3 checkoutPresenter3);
}
