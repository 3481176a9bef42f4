/*
 * Declares the Dagger component that fills CheckoutPopupDialog's injected fields from
 * CheckoutPopupDialogModule, registered under the ok_components category with that dialog as its
 * target.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {CheckoutPopupDialogModule.class})
@ComponentScope
@ComponentRegistration(category = "ok_components", target = CheckoutPopupDialog.class)
public interface CheckoutPopupDialogComponent {

    void injectCheckoutPopupDialog(CheckoutPopupDialog checkoutPopupDialog);
}
