/*
 * Reports whether the address service is enabled, answering false when the service cannot be
 * resolved.
 */
package me.ele.orderlist.util;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressStatus;

public class AgentGate {

    private static AddressStatus cachedService;


    public static boolean isAgentEnabled() {

        // A null lookup is not cached, so later calls retry it.
        if (cachedService == null) {
            cachedService = BaseApplication.getInstance(AddressStatus.class);
        }

        AddressStatus service = cachedService;
        if (service != null) {
            return service.isEnabled();
        }

        return false;
    }
}
