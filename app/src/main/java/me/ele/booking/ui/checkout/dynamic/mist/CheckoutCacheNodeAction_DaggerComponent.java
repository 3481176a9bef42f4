/*
 * Declares the Dagger component that fills a CheckoutCacheNodeAction's injected fields using
 * CheckoutCacheNodeAction_DaggerModule.
 */
package me.ele.booking.ui.checkout.dynamic.mist;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@OKComponentMarker
@Component(modules = {CheckoutCacheNodeAction_DaggerModule.class})
@RegistryModule(classKey = CheckoutCacheNodeAction.class, module = "ok_components")
public interface CheckoutCacheNodeAction_DaggerComponent {

    // Sets the action's orderCache field; passing null throws a NullPointerException.
    void inject(CheckoutCacheNodeAction checkoutCacheNodeAction);

}
