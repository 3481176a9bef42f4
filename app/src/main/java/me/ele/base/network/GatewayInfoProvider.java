/*
 * Supplies device identifiers to the network gateway through one lazily created shared instance.
 * isActive returns the IMEI and getContext returns the OAID, both read with the application object
 * as the context.
 */
package me.ele.base.network;

import me.ele.android.network.gateway.CallbackContextSource;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceInfo2;

public class GatewayInfoProvider implements CallbackContextSource {

    private static GatewayInfoProvider INSTANCE;

    public static GatewayInfoProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GatewayInfoProvider();
        }
        return INSTANCE;
    }

    private GatewayInfoProvider() {
    }

    /**
     * Returns the device IMEI from the device package's DeviceInfo2, using the application context.
     */
    @Override
    public String isActive() {
        return me.ele.android.device.DeviceInfo2.getImei(BaseApplication.get());
    }

    @Override
    public String getContext() {
        // Uses the base-package DeviceInfo2 imported above, while isActive names the
        // device-package class in full.
        return DeviceInfo2.getOaid(BaseApplication.get());
    }

}
