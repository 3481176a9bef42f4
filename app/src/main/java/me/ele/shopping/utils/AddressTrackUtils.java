/*
 * Builds a string map of delivery-address tracking parameters from the BookingService located at
 * call time. When that service is found, the map holds the current address's id and geohash (if
 * there is an address) and how the address was selected.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.DeliverAddress;

public final class AddressTrackUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-559710183);
    }

    public static Map<String, String> getAddressParams() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for key "6427", the call goes to the IpChange
        // dispatcher and its map is returned in place of the code below.
        if (AndroidInstantRuntime.support(ipChange, "6427")) {
            return (Map<String, String>) ipChange.ipc$dispatch("6427", new Object[0]);
        }
        // Without a BookingService, this empty map is returned.
        Map<String, String> params = new HashMap<>();
        BookingService bookingService = ServiceLocator.getService(BookingService.class);
        // Selection source is recorded even when no address is set, so the map may hold only
        // addressSelectBy.
        if (bookingService != null) {
            DeliverAddress deliverAddress = bookingService.getDeliverAddress();
            if (deliverAddress != null) {
                params.put("addressId", String.valueOf(deliverAddress.getId()));
                params.put("addressGeoHash", String.valueOf(deliverAddress.getGeoHash()));
            }
            //addressSelectBy:地址是用户触发还是系统触发，用户触发：user，系统：system
            params.put("addressSelectBy", bookingService.isCancelable() ? "user" : "system");
        }
        return params;
    }
}
