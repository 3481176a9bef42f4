/*
 * Reports as the text "1" or "0" whether the AddressFlags instance from BaseApplication is active,
 * with "1" as the default.
 */
package me.ele.base.elder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressFlags;

public class ServiceFlagHelper {
    private static transient IpChange $ipChange;

    public static String getServiceFlag() {
        String str = "1";
        IpChange ipChange = $ipChange;
        // When the instant runtime supports a replacement for this method, its dispatched result
        // is returned instead of the body.
        if (AndroidInstantRuntime.support(ipChange, "85890")) {
            return (String) ipChange.ipc$dispatch("85890", new Object[0]);
        }
        // A throwable from the lookup or isActive is printed and swallowed, leaving the default
        // "1".
        try {
            if (!BaseApplication.getInstance(AddressFlags.class).isActive()) {
                str = "0";
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return str;
    }

}
