/*
 * Holds an immutable four-part spm value (spma, spmb, spmc, spmd) exposed through the SpmAware
 * getters. Every constructor funnels into the four-String one. A missing spma defaults to "a2ogi",
 * a missing spmd to "1", and int spmd values become decimal strings. The View constructors take
 * spmb from UTTrackerUtil.getB(v).
 */
package me.ele.base.track;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

public class SpmInfo2 extends UTTrackerUtil.SpmAware {
    private static transient /* synthetic */ IpChange $ipChange;
    private final String spma;
    private final String spmb;
    private final String spmc;
    private final String spmd;

    public SpmInfo2(View v, String spmc, int spmd) {
        this(v, spmc, Integer.toString(spmd));
    }

    /**
     * Traced: SpmInfo2(v, "c") becomes (v, "c", "1"), which then becomes ("a2ogi", getB(v), "c",
     * "1").
     */
    public SpmInfo2(View v, String spmc) {
        this(v, spmc, "1");
    }

    public SpmInfo2(View v, String spmc, String spmd) {
        this("a2ogi", UTTrackerUtil.getB(v), spmc, spmd);
    }

    /**
     * Note that the two- and three-String constructors start at spmb, not spma. For example, ("b",
     * "c", "d") stores spma "a2ogi" and spmb "b".
     */
    public SpmInfo2(String spmb, String spmc) {
        this("a2ogi", spmb, spmc, "1");
    }

    public SpmInfo2(String spmb, String spmc, String spmd) {
        this("a2ogi", spmb, spmc, spmd);
    }

    public SpmInfo2(String spma, String spmb, String spmc, int spmd) {
        this(spma, spmb, spmc, Integer.toString(spmd));
    }

    /**
     * Traced: ("b", "c", 2) becomes ("b", "c", "2"), then ("a2ogi", "b", "c", "2").
     */
    public SpmInfo2(String spmb, String spmc, int spmd) {
        this(spmb, spmc, Integer.toString(spmd));
    }

    public SpmInfo2(String spma, String spmb, String spmc, String spmd) {
        this.spma = spma;
        this.spmb = spmb;
        this.spmc = spmc;
        this.spmd = spmd;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
    public String getSpma() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58462") ? (String) ipChange.ipc$dispatch("58462", new Object[]{this}) : this.spma;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58466") ? (String) ipChange.ipc$dispatch("58466", new Object[]{this}) : this.spmb;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
    public String getSpmc() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58468") ? (String) ipChange.ipc$dispatch("58468", new Object[]{this}) : this.spmc;
    }

    @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
    public String getSpmd() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58470") ? (String) ipChange.ipc$dispatch("58470", new Object[]{this}) : this.spmd;
    }
}
