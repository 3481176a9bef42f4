/*
 * Reports whether the SettingsController service says it is enabled, and returns false when no
 * such service can be obtained.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.SettingsController;

public class SwitchHelper {
    private static transient IpChange $ipChange;
    /**
     * Fetched lazily from BaseApplication and kept for later calls. While the lookup yields null,
     * it is retried on every call.
     */
    private static SettingsController cachedService;

    public static boolean isEnabled() {
        IpChange $ipChange = SwitchHelper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "14425")) {
            Object[] objArr = new Object[0];
            return ((Boolean) $ipChange.ipc$dispatch("14425", objArr)).booleanValue();
        }
        if (cachedService == null) {
            cachedService = BaseApplication.getInstance(SettingsController.class);
        }
        if (cachedService != null) {
            return cachedService.isEnabled();
        }
        return false;
    }
}
