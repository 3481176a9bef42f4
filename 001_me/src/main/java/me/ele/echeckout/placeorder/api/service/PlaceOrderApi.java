/*
 * Page host contract for the place-order screen: it accepts a config and exposes the subpage and
 * order-error services as non-null objects.
 */
package me.ele.echeckout.placeorder.api.service;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.config.PlaceOrderConfig;
import me.ele.echeckout.ultronage.base.UltronPageHost;

public interface PlaceOrderApi extends UltronPageHost {

    void setConfig(PlaceOrderConfig config);

    @NonNull
    SubpageApi getSubpageApi();

    @NonNull
    OrderErrorHandler getOrderErrorHandler();
}
