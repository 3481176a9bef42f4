/*
 * Keeps a single process-wide industry type in a lazily created singleton and returns it with a
 * fallback value. Each method first asks AndroidInstantRuntime whether a replacement body is
 * registered for its key. If one is, the call goes to ipc$dispatch and the code below it does not
 * run.
 */
package me.ele.im.base.industry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IndustryTypeManager {
    private static transient IpChange $ipChange;
    private IndustryType appType;

    public static IndustryTypeManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22209")) {
            return (IndustryTypeManager) ipChange.ipc$dispatch("22209", new Object[0]);
        }
        return Holder.INSTANCE;
    }

    public IndustryType getCurrentType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22206")) {
            return (IndustryType) ipChange.ipc$dispatch("22206", new Object[]{this});
        }
        // A type that was never set, or was set to null, reads as TAKEOUT, so this body never
        // returns null.
        return appType == null ? IndustryType.TAKEOUT : appType;
    }

    public void setType(IndustryType appType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22212")) {
            ipChange.ipc$dispatch("22212", new Object[]{this, appType});
        } else {
            this.appType = appType;
        }
    }

    /**
     * The JVM creates INSTANCE when Holder is first initialized, which is the first getInstance
     * call, and class initialization makes that creation happen once.
     */
    public static class Holder {
        private static final IndustryTypeManager INSTANCE = new IndustryTypeManager();
    }
}
