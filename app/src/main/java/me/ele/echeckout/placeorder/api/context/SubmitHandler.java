/*
 * Two submit overloads that differ only in callback type: a Boolean ValueCallback or a
 * CheckoutCallback.
 */
package me.ele.echeckout.placeorder.api.context;

import android.webkit.ValueCallback;

import me.ele.echeckout.ultronage.base.CheckoutCallback;

public interface SubmitHandler {

    void submit(ValueCallback<Boolean> callback);

    void submit(CheckoutCallback callback);
}
