/*
 * Decides whether an AddressManager can be used: it must be non-null, and either getSourceType
 * must return 0 or isUserAddress must return true.
 */
package me.ele.newretail.order.builder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.service.address.AddressManager;

public class ServiceCheck {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-148679257);
    }

    private ServiceCheck() {
    }

    public static boolean isServiceReady(AddressManager service) {
        IpChange change = $ipChange;
        // A null service gives false without calling either method on it.
        return AndroidInstantRuntime.support(change, "15544") ? ((Boolean) change.ipc$dispatch("15544", new Object[]{service})).booleanValue() : service != null && (service.getSourceType() == 0 || service.isUserAddress());
    }
}
