/*
 * Reports whether the SettingsController service is enabled. The service is looked up from
 * BaseApplication on first use and kept in a static field, and false is returned when no service
 * is available.
 */
package me.ele.orderlist.logging;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.SettingsController;

/**
 * 用于检查对应的业务是否开启的模块
 */
public class ServiceSwitch {
    private static transient IpChange $ipChange;

    /**
     * Cached lookup result; it stays null if BaseApplication returns no instance, so the next call
     * tries the lookup again.
     */
    private static SettingsController service;

    public static boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2011")) {
            return ((Boolean) change.ipc$dispatch("2011", new Object[0])).booleanValue();
        }
        if (service == null) {
            service = BaseApplication.getInstance(SettingsController.class);
        }
        // With no service available, the answer is false rather than an exception.
        return service != null ? service.isEnabled() : false;
    }
}
