/*
 * Base for trade event handlers that hands its PlaceOrderDelegate to AlscTradeEventHandler and
 * returns it typed through getUltronPresenter.
 */
package me.ele.echeckout.placeorder.biz.base;

import androidx.annotation.NonNull;

import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;

public abstract class BaseUltronPresenter extends AlscTradeEventHandler {

    public BaseUltronPresenter(@NonNull PlaceOrderDelegate ultronPresenter) {
        super(ultronPresenter);
    }

    @NonNull
    public PlaceOrderDelegate getUltronPresenter() {
        // The cast relies on getAlscUltronPresenter returning the delegate passed to the
        // constructor.
        return (PlaceOrderDelegate) getAlscUltronPresenter();
    }
}
