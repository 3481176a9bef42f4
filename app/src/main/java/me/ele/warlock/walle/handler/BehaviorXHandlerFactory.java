/*
 * Maps a bizId string to a new handler instance on each call. The checkout page-view and
 * checkout-leave ids share CheckoutPvLeaveHandler, the app-in id gets AppInNoCheckOutHandler, and
 * any other or null id returns null.
 */
package me.ele.warlock.walle.handler;

import android.text.TextUtils;

public class BehaviorXHandlerFactory {
    public final static String PUSH_CHECKOUT_PV = "Checkout_Pv_Push";
    public final static String PUSH_CHECKOUT_LEAVE = "Checkout_Leave_Push";
    public final static String PUSH_APPIN_NOT_CHECKOUT = "AppIn_Not_Checkout_Push";

    public static BehaviorXHandler getHandler(String bizId) {
        if ( TextUtils.equals(bizId, PUSH_CHECKOUT_PV) || TextUtils.equals(bizId, PUSH_CHECKOUT_LEAVE) ) {
            return new CheckoutPvLeaveHandler();
        } else if ( TextUtils.equals(bizId, PUSH_APPIN_NOT_CHECKOUT) ) {
            return new AppInNoCheckOutHandler();
        }
        return null;
    }
}
