/*
 * Reports login state by fetching the AddressFlags service from BaseApplication on first use and
 * asking isActive, with a missing service meaning not logged in.
 */
package me.ele.orderlist.util;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressFlags;

public class LoginHelper {
    private static AddressFlags service;
    public static boolean isLoggedIn() {
        if (service == null) {
            service = BaseApplication.getInstance(AddressFlags.class);
        }
        return service != null && service.isActive();
    }
}
