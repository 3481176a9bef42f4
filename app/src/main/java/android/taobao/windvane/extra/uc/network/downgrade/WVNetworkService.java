/*
 * Keeps one process-wide network downgrade service in a static field: registering stores it and
 * the getter returns it, so callers get null until something registers, and each later
 * registration replaces the earlier one.
 */
package android.taobao.windvane.extra.uc.network.downgrade;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WVNetworkService {
    private static transient IpChange $ipChange;

    private static IWVNetworkDowngradeInterface mWVNetworkDowngradeInterface;

    public static IWVNetworkDowngradeInterface getWVNetworkDowngradeService() {
        IpChange $ipChange = WVNetworkService.$ipChange;
        // When the instant runtime reports support for this key, the call goes to $ipChange and
        // its result is returned instead of the field.
        if (AndroidInstantRuntime.support($ipChange, "151149")) {
            return (IWVNetworkDowngradeInterface) $ipChange.ipc$dispatch("151149", new Object[0]);
        }
        return mWVNetworkDowngradeInterface;
    }

    public static void registerWVNetworkDowngradeService(IWVNetworkDowngradeInterface mWVNetworkDowngradeInterface) {
        IpChange $ipChange = WVNetworkService.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "151159")) {
            $ipChange.ipc$dispatch("151159", new Object[]{mWVNetworkDowngradeInterface});
            return;
        }
        // Overwrites any earlier service; passing null clears it.
        WVNetworkService.mWVNetworkDowngradeInterface = mWVNetworkDowngradeInterface;
    }

}
