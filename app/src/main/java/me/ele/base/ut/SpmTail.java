/*
 * Immutable pair of spm c and d parts, exposed to UTTrackerUtil through SpmSource.
 */
package me.ele.base.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTail implements UTTrackerUtil.SpmSource {
    private static transient IpChange $ipChange;
    private final String spmc;
    private final String spmd;

    /**
     * The int id becomes the spmd in decimal form, so ("list", 5) stores spmc "list" and spmd "5".
     */
    public SpmTail(String spm, int id) {
        this(spm, Integer.toString(id));
    }

    /**
     * Both values are stored unchanged, including null.
     */
    public SpmTail(String spmc, String spmd) {
        this.spmc = spmc;
        this.spmd = spmd;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
    public String getSpmc() {
        if (AndroidInstantRuntime.support($ipChange, "70187")) {
            return (String) $ipChange.ipc$dispatch("70187", new Object[]{this});
        }
        return this.spmc;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
    public String getSpmd() {
        if (AndroidInstantRuntime.support($ipChange, "70194")) {
            return (String) $ipChange.ipc$dispatch("70194", new Object[]{this});
        }
        return this.spmd;
    }
}
