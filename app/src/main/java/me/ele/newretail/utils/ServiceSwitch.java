/*
 * Reports whether the AddressFlags service obtained from BaseApplication is active, caching the
 * service reference in a static field after the first successful lookup.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressFlags;

public class ServiceSwitch {

    private static transient IpChange $ipChange;

    private static AddressFlags cachedService;

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7689")) {
            return ((Boolean) change.ipc$dispatch("7689", new Object[0])).booleanValue();
        }
        // A null lookup is not cached, so it is retried on the next call; isActive itself is asked
        // fresh on every call.
        if (cachedService == null) {
            cachedService = BaseApplication.getInstance(AddressFlags.class);
        }
        return cachedService != null && cachedService.isActive();
    }

}
