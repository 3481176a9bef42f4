/*
 * Contract for building the page, with overloads adding an UpdateScope plus a nullable
 * DataRequester or a Boolean ValueCallback.
 */
package me.ele.echeckout.ultronage.base;

import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PageBuilder2 {

    void build();

    void build(@NonNull UpdateScope updateScope, @Nullable DataRequester dataRequestor);

    void build(@NonNull UpdateScope updateScope, ValueCallback<Boolean> updateCallback);

    /**
     * The only overload that takes neither an UpdateScope nor a ValueCallback, only a
     * CheckoutCallback.
     */
    void build(CheckoutCallback checkoutCallback);

}
