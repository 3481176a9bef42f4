/*
 * Gives shared access to one CachedFlag named "scan__receipt_guidance_dirty". getConfig returns
 * Holder.config, which is not created until Holder is first touched. The flag is therefore built
 * on the first call and the same instance comes back afterwards, unless $ipChange supplies a
 * replacement.
 */
package me.ele.scan.biz.receipt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.util.prefs.CachedFlag;

public class ScanReceiptGuidanceDirtyLocalConfig {
    private static transient IpChange $ipChange;

    public static CachedFlag getConfig() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "133847") ? Holder.config : (CachedFlag) ipChange.ipc$dispatch("133847", new Object[0]);
    }

    private ScanReceiptGuidanceDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptGuidanceDirtyLocalConfig instances for you!");
    }

    // Lazily creates the flag on first access.
    private static final class Holder {
        private static final String configName = "scan__receipt_guidance_dirty";
        /**
         * Class initialization runs once and is thread-safe, so racing first calls still share one
         * CachedFlag.
         */
        private static final CachedFlag config = CachedFlag.of(configName);

        private Holder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
