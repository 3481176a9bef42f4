/*
 * Holds four fixed values, a through d, and returns them through the SpmAbProvider getters. Every
 * constructor chains down to the four-string one. The shorter forms fill a with a fixed literal,
 * and the two-argument forms set d to "1". An int d becomes its decimal string, so 3 is stored as
 * "3". The View forms take b from UTTrackerUtil.getB on that view.
 */
package me.ele.base.ut;

import android.view.View;

import me.ele.base.utils.UTTrackerUtil;

public class SpmTracker extends UTTrackerUtil.SpmAbProvider {
    private final String spma;
    private final String spmb;
    private final String spmc;
    private final String spmd;

    public SpmTracker(String b, String c, int d) {
        this(b, c, Integer.toString(d));
    }

    public SpmTracker(String b, String c) {
        this("a2ogi", b, c, "1");
    }

    public SpmTracker(String b, String c, String d) {
        this("a2ogi", b, c, d);
    }

    public SpmTracker(View bView, String c, int d) {
        this(bView, c, Integer.toString(d));
    }

    public SpmTracker(View bView, String c) {
        this(bView, c, "1");
    }

    public SpmTracker(View bView, String c, String d) {
        // b is computed once here, so the tracker keeps that string rather than the view.
        this("a2ogi", UTTrackerUtil.getB(bView), c, d);
    }

    public SpmTracker(String a, String b, String c, int d) {
        this(a, b, c, Integer.toString(d));
    }

    public SpmTracker(String a, String b, String c, String d) {
        this.spma = a;
        this.spmb = b;
        this.spmc = c;
        this.spmd = d;
    }

    @Override
    public String getSpma() {
        return spma;
    }

    @Override
    public String getSpmb() {
        return spmb;
    }

    @Override
    public String getSpmc() {
        return spmc;
    }

    @Override
    public String getSpmd() {
        return spmd;
    }
}
