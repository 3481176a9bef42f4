/*
 * Immutable four-part spm value (spma, spmb, spmc, spmd) handed to UTTrackerUtil as a
 * BaseSpmTrackable. The shorter constructors delegate to the four-string one, filling spma with
 * "a2ogi" and spmd with "1" when those are omitted.
 */
package me.ele.base.ut;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class SpmParams extends UTTrackerUtil.BaseSpmTrackable {
    private static transient IpChange $ipChange;
    /**
     * All four parts are final and returned unchanged by the getters; null values are stored as
     * given.
     */
    private final String spma;
    private final String spmb;
    private final String spmc;
    private final String spmd;

    public SpmParams(String spmb, String spmc) {
        this("a2ogi", spmb, spmc, "1");
    }

    public SpmParams(String spmb, String spmc, String spmd) {
        this("a2ogi", spmb, spmc, spmd);
    }

    /**
     * An int spmd is turned into its decimal string, so 3 becomes "3".
     */
    public SpmParams(String spmb, String spmc, int spmd) {
        this(spmb, spmc, Integer.toString(spmd));
    }

    public SpmParams(String spma, String spmb, String spmc, int spmd) {
        this(spma, spmb, spmc, Integer.toString(spmd));
    }

    public SpmParams(String spma, String spmb, String spmc, String spmd) {
        this.spma = spma;
        this.spmb = spmb;
        this.spmc = spmc;
        this.spmd = spmd;
    }

    /**
     * Defaults spmd to "1" and, through the next constructor, fills spmb from
     * UTTrackerUtil.getB(view).
     */
    public SpmParams(View view, String spmc) {
        this(view, spmc, "1");
    }

    /**
     * spma is always "a2ogi" here, while spmb comes from the view rather than from the caller.
     */
    public SpmParams(View view, String spmc, String spmd) {
        this("a2ogi", UTTrackerUtil.getB(view), spmc, spmd);
    }

    public SpmParams(View view, String spmc, int spmd) {
        this(view, spmc, Integer.toString(spmd));
    }

    @Override
    public String getSpma() {
        if (AndroidInstantRuntime.support($ipChange, "70185")) {
            return (String) $ipChange.ipc$dispatch("70185", new Object[]{this});
        }
        return this.spma;
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "70193")) {
            return (String) $ipChange.ipc$dispatch("70193", new Object[]{this});
        }
        return this.spmb;
    }

    @Override
    public String getSpmc() {
        if (AndroidInstantRuntime.support($ipChange, "70200")) {
            return (String) $ipChange.ipc$dispatch("70200", new Object[]{this});
        }
        return this.spmc;
    }

    @Override
    public String getSpmd() {
        if (AndroidInstantRuntime.support($ipChange, "70203")) {
            return (String) $ipChange.ipc$dispatch("70203", new Object[]{this});
        }
        return this.spmd;
    }
}
