/*
 * Declares a CheckoutPage that accepts a HookRegistry and whose SubpageActions getter is marked
 * non-null.
 */
package me.ele.echeckout.placeorder.api.context;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.hook.HookRegistry;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public interface PlaceOrderDelegate extends CheckoutPage {

    void setHookRegistry(HookRegistry registry);

    @NonNull
    SubpageActions getSubpageActions();
}
