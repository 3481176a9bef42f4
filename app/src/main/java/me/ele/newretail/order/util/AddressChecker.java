/*
 * Static check that decides whether an AddressService is usable, in a class that can't be
 * instantiated.
 */
package me.ele.newretail.order.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address.AddressService;

public class AddressChecker {
    private static transient IpChange $ipChange;

    public static boolean isUsable(AddressService addressManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9140")) {
            return (Boolean) change.ipc$dispatch("9140", new Object[]{addressManager});
        }
        // A null service counts as unusable; otherwise either level 0 or an overseas address makes
        // it usable.
        if (addressManager != null && (addressManager.getLevel() == 0 || addressManager.isOverseas())) {
            return true;
        }
        return false;
    }

    private AddressChecker() {
    }
}
