/*
 * Builds tracking parameters that describe the current delivery address, taken from the booking
 * session found through ServiceLocator. Each call returns a new map.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.service.booking.BookingSession;
import me.ele.service.booking.model.DeliverAddress;

public final class AddressTrackParams {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    public static Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51574")) {
            return (Map) ipChange.ipc$dispatch("51574", new Object[0]);
        }

        Map<String, String> params = new HashMap<>();
        BookingSession session = ServiceLocator.getService(BookingSession.class);
        // With no session the map stays empty. With a session but no address, only addressSelectBy
        // is set.
        if (session != null) {
            DeliverAddress address = session.getDeliverAddress();
            if (address != null) {
                params.put("addressId", String.valueOf(address.getId()));
                params.put("addressGeoHash", String.valueOf(address.getGeoHash()));
            }
            // A ready session is reported as chosen by the user; otherwise it is reported as
            // chosen by the system.
            params.put("addressSelectBy", session.isReady() ? "user" : "system");
        }
        return params;
    }
}
