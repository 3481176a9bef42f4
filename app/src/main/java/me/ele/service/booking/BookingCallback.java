/*
 * Declares the booking operations a registered implementation provides. Address and cart lookups
 * answer through the nested callback interfaces, while order submission and cancellation return
 * nothing to the caller.
 */
package me.ele.service.booking;

import me.ele.o.registry.TypeMarker;
import me.ele.service.location.model.AddressResult;
import me.ele.service.booking.model.OrderQuery;

@TypeMarker
public interface BookingCallback {

    void fetchAddress(String shopId, String identifier, AddressCallback callback);

    void fetchCart(String shopId, String identifier, CartCallback callback);

    void submitOrder(OrderQuery orderQuery, String identifier, String checkoutParams);

    void cancelOrder(OrderQuery orderQuery, String identifier, String cancelParams);

    interface AddressCallback {
        void onAddressResult(AddressResult addressResult);
    }

    /**
     * A cart lookup reports one of three outcomes: a cart as an OrderQuery, no cart, or an error
     * message.
     */
    interface CartCallback {
        void onCart(OrderQuery orderQuery);

        void onEmpty();

        void onError(String error);
    }
}
