/*
 * Reports whether the AddressStatus service is enabled, caching the looked-up service statically
 * and returning false while no instance can be obtained.
 */
package me.ele.newretail.utils;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressStatus;

public class ServiceFlagHelper {
    private static AddressStatus service;

    public static boolean isServiceFlagOn() {
        if (service == null) {
            service = BaseApplication.getInstance(AddressStatus.class);
        }
        if (service != null) {
            return service.isEnabled();
        }
        return false;
    }
}
