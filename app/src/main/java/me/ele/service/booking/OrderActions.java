/*
 * Declares booking operations addressed by a target id and sub-id. The two request methods give no
 * return value and answer through a callback. Submitting and cancelling take an order query
 * request and return nothing.
 */
package me.ele.service.booking;

import me.ele.m.module.RegistryMarker;
import me.ele.service.booking.model.BookingResult;
import me.ele.service.booking.model.OrderQueryRequest;

@RegistryMarker
public interface OrderActions {

    void requestAddress(String targetId, String targetSubId, AddressCallback callback);

    void requestAction(String targetId, String targetSubId, ActionCallback callback);

    void submitOrder(OrderQueryRequest request, String targetId, String targetSubId);

    void cancelOrder(OrderQueryRequest request, String targetId, String targetSubId);

    /**
     * Hands back the booking result once an address is chosen.
     */
    interface AddressCallback {

        void onAddressSelected(BookingResult bookingResult);
    }

    /**
     * Reports a chosen order request, a confirmation with no data, or a plain text message.
     */
    interface ActionCallback {

        void onOrderSelected(OrderQueryRequest request);

        void onConfirm();

        void onMessage(String message);

    }


}
