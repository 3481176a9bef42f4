/*
 * Builds delivery-address request parameters from the booking service's current address and
 * returns them as a string map, empty when no booking service is found.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;

public final class DeliverAddressParams {
    private static transient IpChange $ipChange;

    public static Map<String, String> getAddressParams() {
        IpChange change = $ipChange;
        // When support reports a handler for key "39224", that handler's dispatched result is
        // returned instead of running the body below.
        if (AndroidInstantRuntime.support(change, "39224")) {
            return (Map) change.ipc$dispatch("39224", new Object[0]);
        }
        Map<String, String> params = new HashMap<>();
        BookingService bookingService = ServiceLocator.getService(BookingService.class);
        if (bookingService != null) {
            DeliverAddress address = bookingService.getDeliverAddress();
            // Address keys are added only when an address exists.
            if (address != null) {
                params.put("addressId", String.valueOf(address.getId()));
                params.put("addressGeoHash", String.valueOf(address.getGeoHash()));
            }
            // Set whenever the service exists, even without an address: "user" if the address is
            // reported valid, otherwise "system".
            params.put("addressSelectBy", bookingService.isAddressValid() ? "user" : "system");
        }
        return params;
    }
}
