/*
 * Builds string request parameters describing the current delivery address from the booking and
 * address services, returning an empty map when no BookingService is available.
 */
package me.ele.cart.util;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.service.address.AddressManager;
import me.ele.service.address.AddressSource;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;

public class CartAddressUtil {

    private static String TAG = "CartAddressUtil";

    public static Map<String, String> getAddressParams() {
        BookingService bookingService = ServiceLocator.getService(BookingService.class);

        Map<String, String> params = new HashMap<>();
        if (bookingService != null) {
            DeliverAddress deliverAddress = bookingService.getDeliverAddress();
            // Without a deliver address, the id and geohash keys are left out, but selection and
            // type are still added.
            if (deliverAddress != null) {
                params.put("addressId", String.valueOf(deliverAddress.getId()));
                params.put("addressGeoHash", String.valueOf(deliverAddress.getGeoHash()));
            }

            // A cancelable booking reports the address as chosen by the user, otherwise by the
            // system.
            params.put("addressSelectBy", bookingService.isCancelable() ? "user" : "system");

            AddressSource deliverAddressSource = ServiceLocator.getService(AddressManager.class).getSource();
            // A null source falls back to UNKNOWN so addressType is always present whenever the
            // booking service exists.
            if (deliverAddressSource == null) {
                deliverAddressSource = AddressSource.UNKNOWN;
            }
            params.put("addressType", String.valueOf(deliverAddressSource.value));
        }
        return params;
    }
}
