/*
 * Turns whether the AddressStatus service obtained from BaseApplication is enabled into a "1" or
 * "0" string flag.
 */
package me.ele.base.error;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressStatus;

public class LoginState {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1720924459);
    }

    public static String getLoginFlag() {
        IpChange ipChange = $ipChange;
        // If the runtime supports a replacement for id "67702", its dispatched result is returned
        // instead.
        if (AndroidInstantRuntime.support(ipChange, "67702")) {
            return (String) ipChange.ipc$dispatch("67702", new Object[0]);
        }
        try {
            return BaseApplication.getInstance(AddressStatus.class).isEnabled() ? "1" : "0";
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure falls back to "1", the same value as enabled.
            return "1";
        }
    }
}
