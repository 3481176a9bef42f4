/*
 * Reports "1" when the SettingsController obtained from BaseApplication is enabled and "0"
 * otherwise, unless the $ipChange hook returns a value first.
 */
package me.ele.base.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.SettingsController;

public class ServiceStatus {
    private static transient IpChange $ipChange;

    public static String getStatusCode() {
        IpChange $ipChange = ServiceStatus.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106515")) {
            return (String) $ipChange.ipc$dispatch("106515", new Object[0]);
        }
        try {
            return BaseApplication.getInstance(SettingsController.class).isEnabled() ? "1" : "0";
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "1";
        }
    }
}
