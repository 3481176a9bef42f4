package me.ele.scan.biz.receipt.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.scan.util.prefs.FlagPref;

public class ScanReceiptCapturingDirtyLocalConfig {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1773899611);
    }

    private ScanReceiptCapturingDirtyLocalConfig() {
        throw new AssertionError("No ScanReceiptCapturingDirtyLocalConfig instances for you!");
    }

    /**
     * Every call returns one shared FlagPref. If the runtime supports a replacement for id
     * "104370", its result is returned instead.
     */
    public static FlagPref getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "104370")) {
            return (FlagPref) ipChange.ipc$dispatch("104370", new Object[0]);
        }
        return LazyHolder.config;
    }

    /**
     * This class loads only when getConfig first reads config. So FlagPref.of runs lazily and
     * exactly once, even under concurrent first calls.
     */
    private static final class LazyHolder {
        private static final String key = "scan__receipt_cdp";
        private static final FlagPref config;

        static {
            ReportUtil.addClassCallTime(1646051145);
            config = FlagPref.of(key);
        }

        private LazyHolder() {
            throw new AssertionError("No LazyHolder instances for you!");
        }
    }
}
