/*
 * Patch configuration: app version, type, priority and beta flag are fixed at construction, while
 * md5, the zip entries and the mode are filled in afterwards through setters.
 */
package com.taobao.android.sopatch.model;

import java.util.List;

public class SoPatchConfigure {

    private final String appVersion;
    private final String type;
    private final int priority;
    private final boolean beta;
    private String md5;
    /**
     * Stays null until setZipTexts is called, so callers of getZipTexts must handle null.
     */
    private List<SoPatchZipText> zipTexts;
    /**
     * Defaults to "remote" unless setMode replaces it.
     */
    private String mode = "remote";

    public SoPatchConfigure(String appVersion, String type, int priority, boolean beta) {
        this.appVersion = appVersion;
        this.type = type;
        this.priority = priority;
        this.beta = beta;
    }

    public String appVersion() {
        return appVersion;
    }

    public String type() {
        return type;
    }

    public int priority() {
        return priority;
    }

    public boolean isBeta() {
        return beta;
    }

    public List<SoPatchZipText> getZipTexts() {
        return zipTexts;
    }

    public void setZipTexts(List<SoPatchZipText> zipTexts) {
        this.zipTexts = zipTexts;
    }

    public String md5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String mode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
