/*
 * Base for place-order event handlers that hands its PlaceOrderDelegate to
 * AbstractUltronEventHandler and returns it typed through getPlaceOrderApi.
 */
package me.ele.echeckout.placeorder.biz.base;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;

public abstract class BasePlaceOrderPresenter extends AbstractUltronEventHandler {

    public BasePlaceOrderPresenter(@NonNull PlaceOrderDelegate presenter) {
        super(presenter);
    }

    @NonNull
    public PlaceOrderDelegate getPlaceOrderApi() {
        // The cast relies on getPresenter returning the delegate passed to the constructor.
        return (PlaceOrderDelegate) getPresenter();
    }
}
