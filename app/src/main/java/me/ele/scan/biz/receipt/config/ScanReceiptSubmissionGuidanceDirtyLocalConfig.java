package me.ele.scan.biz.receipt.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.scan.util.prefs.CachedFlag;

public class ScanReceiptSubmissionGuidanceDirtyLocalConfig {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1371442628);
    }

    private ScanReceiptSubmissionGuidanceDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptSubmissionGuidanceDirtyLocalConfig instances for you!");
    }

    /**
     * Returns the same CachedFlag on every call, unless the runtime supports a replacement
     * for id "104376".
     */
    public static CachedFlag getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104376")) {
            return (CachedFlag) ipChange.ipc$dispatch("104376", new Object[0]);
        }
        return LazyHolder.config;
    }

    /**
     * Initialized only on the first read of config, so CachedFlag.of runs once, on first
     * getConfig. The JVM's class initialization lock covers concurrent first calls.
     */
    private static final class LazyHolder {
        private static final CachedFlag config;
        private static final String key = "scan__receipt_submission_guidance_dirty";

        static {
            ReportUtil.addClassCallTime(530052552);
            config = CachedFlag.of(key);
        }

        private LazyHolder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
