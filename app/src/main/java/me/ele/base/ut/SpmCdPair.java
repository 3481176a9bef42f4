/*
 * Holds a fixed c and d value pair and returns them through the SpmProvider getters; the int
 * constructor stores d as its decimal string.
 */
package me.ele.base.ut;

import me.ele.base.utils.UTTrackerUtil;

public class SpmCdPair implements UTTrackerUtil.SpmProvider {
    private final String spmc;
    private final String spmd;

    public SpmCdPair(String c, String d) {
        this.spmc = c;
        this.spmd = d;
    }

    public SpmCdPair(String c, int d) {
        this(c, Integer.toString(d));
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
