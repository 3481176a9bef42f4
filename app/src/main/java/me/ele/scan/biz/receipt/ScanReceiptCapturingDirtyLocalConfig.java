/*
 * Gives shared access to one FlagPref stored under the name "scan__receipt_cdp". getConfig returns
 * Holder.config, which is not created until Holder is first touched. The flag is therefore built
 * on the first call and the same instance comes back afterwards, unless $ipChange supplies a
 * replacement.
 */
package me.ele.scan.biz.receipt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.util.prefs.FlagPref;

public class ScanReceiptCapturingDirtyLocalConfig {
    private static transient IpChange $ipChange;

    public static FlagPref getConfig() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "133846") ? Holder.config : (FlagPref) ipChange.ipc$dispatch("133846", new Object[0]);
    }

    private ScanReceiptCapturingDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptCapturingDirtyLocalConfig instances for you!");
    }

    // Lazily creates the flag on first access.
    private static final class Holder {
        private static final String configName = "scan__receipt_cdp";
        /**
         * JVM class initialization runs once and is thread-safe, so concurrent first calls still
         * share a single instance.
         */
        private static final FlagPref config = FlagPref.of(configName);

        private Holder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
