/*
 * Gives callers one shared CachedHawkFlag for the receipt shot guidance dirty state, stored under
 * the name "scan__receipt_shot_guidance_dirty". getInstance takes the flag from LazyHolder, so it
 * is created on the first call and the same object is returned afterwards.
 */
package me.ele.scan.biz.receiptconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.scan.config2.CachedHawkFlag;

/**
 * Local config holding the receipt shot guidance 'dirty' flag.
 */
public class ScanReceiptShotGuidanceDirtyLocalConfig {

    private static transient IpChange $ipChange;

    public static CachedHawkFlag getInstance() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "102582") ? LazyHolder.INSTANCE : (CachedHawkFlag) ipChange.ipc$dispatch("102582", new Object[0]);
    }

    private ScanReceiptShotGuidanceDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptShotGuidanceDirtyLocalConfig instances for you!");
    }

    /**
     * Because the JVM initializes this nested class only on first access and only once, INSTANCE
     * is built lazily and is safe to reach from several threads.
     */
    private static final class LazyHolder {
        private static final String NAME = "scan__receipt_shot_guidance_dirty";
        private static final CachedHawkFlag INSTANCE = CachedHawkFlag.create(NAME);

        private LazyHolder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
