/*
 * Gives a checkout event callback that does nothing unless a subclass overrides it.
 */
package me.ele.echeckout.placeorder.api.interceptor.base;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.base.CheckoutEvent;

public class EventHandler {

    public void onHandleEvent(@NonNull CheckoutEvent params) {

    }
}
