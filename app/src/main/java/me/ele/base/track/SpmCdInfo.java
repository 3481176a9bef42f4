/*
 * Holds a fixed spmc and spmd pair and returns them through the SpmProvider getters. The int
 * constructor turns spmd into its decimal string, so 3 becomes "3". Both fields are final, so an
 * instance never changes after construction.
 */
package me.ele.base.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

/**
 * Both getters return the stored fields unchanged, null included, unless the instant-runtime patch
 * handles the call.
 */
public class SpmCdInfo implements UTTrackerUtil.SpmProvider {
    private static transient /* synthetic */ IpChange $ipChange;
    private final String spmc;

    private final String spmd;

    public SpmCdInfo(String spmc, String spmd) {
        this.spmc = spmc;
        this.spmd = spmd;
    }

    public SpmCdInfo(String spmc, int spmd) {
        this(spmc, Integer.toString(spmd));
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
    public String getSpmc() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58472") ? (String) ipChange.ipc$dispatch("58472", new Object[]{this}) : this.spmc;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
    public String getSpmd() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58473") ? (String) ipChange.ipc$dispatch("58473", new Object[]{this}) : this.spmd;
    }
}
