/*
 * Service exposed by the page to report order errors through a checkout callback and to run a
 * confirmation whose boolean result arrives later.
 */
package me.ele.echeckout.placeorder.api.service;

import android.webkit.ValueCallback;

import me.ele.echeckout.ultronage.base.CheckoutCallback;

public interface OrderErrorHandler {

    void reportError(CheckoutCallback callback);

    void confirmValidation(ValueCallback<Boolean> callback);
}
