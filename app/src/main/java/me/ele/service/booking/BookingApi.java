/*
 * Declares booking network operations: fetching booking data for a city and user, and submitting
 * or cancelling an order request with an access token and cart group id.
 */
package me.ele.service.booking;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.booking.model.EnableState;
import me.ele.service.booking.model.OrderRequest;

@ModuleMarker
public interface BookingApi {

    /**
     * Reports one EnableState through BookingResultCallback, whereas fetchBookingAsync reports an
     * OrderRequest or a failure message.
     */
    void fetchBooking(String cityId, String userId, BookingResultCallback callback);

    void fetchBookingAsync(String cityId, String userId, BookingRequestCallback bookingRequestCallback);

    void submitBooking(OrderRequest request, final String accessToken, final String cartGroupId);

    void cancelBooking(OrderRequest request, final String accessToken, final String cartGroupId);

    interface BookingRequestCallback {

        void onSuccess(OrderRequest orderRequest);

        void onFailure(String message);

        void onFinish();
    }

    interface BookingResultCallback {

        void onBookingResult(EnableState booking);

    }

}
