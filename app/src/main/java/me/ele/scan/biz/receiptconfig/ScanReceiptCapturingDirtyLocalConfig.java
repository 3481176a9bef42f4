/*
 * Gives callers one shared HawkFlag for the receipt capturing dirty state, stored under the name
 * "scan__receipt_cdp". getInstance reads it from LazyHolder, so the flag is built on the first
 * call and reused after that.
 */
package me.ele.scan.biz.receiptconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.config2.HawkFlag;

/**
 * Local config holding the receipt capturing 'dirty' flag.
 */
public class ScanReceiptCapturingDirtyLocalConfig {

    private static transient IpChange $ipChange;

    public static HawkFlag getInstance() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "102569") ? LazyHolder.INSTANCE : (HawkFlag) ipChange.ipc$dispatch("102569", new Object[0]);
    }

    private ScanReceiptCapturingDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptCapturingDirtyLocalConfig instances for you!");
    }

    /**
     * The JVM initializes this holder class once, on first access, so INSTANCE is created lazily
     * and only once even with concurrent callers.
     */
    private static final class LazyHolder {
        private static final String NAME = "scan__receipt_cdp";
        private static final HawkFlag INSTANCE = HawkFlag.create(NAME);

        private LazyHolder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
