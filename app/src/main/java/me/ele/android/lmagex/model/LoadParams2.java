/*
 * Describes one load request: the url, optional extras and a silent flag fixed at construction,
 * plus mutable forceRefresh, realTime and label settings. LoadTask reads the url when it is built
 * and reads forceRefresh to name its timer.
 */
package me.ele.android.lmagex.model;

import java.util.Map;

public class LoadParams2 {

    private final String url;
    private final Map<String, Object> extras;
    private final boolean silent;
    private String label;
    private boolean forceRefresh = false;
    private boolean realTime = false;

    /**
     * Constructors that omit extras leave it null, and those that omit silent leave it false.
     */
    public LoadParams2(String url) {
        this.url = url;
        this.extras = null;
        this.silent = false;
    }

    public LoadParams2(String url, boolean silent) {
        this.url = url;
        this.extras = null;
        this.silent = silent;
    }

    public LoadParams2(String url, Map<String, Object> extras) {
        this.url = url;
        this.extras = extras;
        this.silent = false;
    }

    public LoadParams2(String url, Map<String, Object> extras, boolean silent) {
        this.url = url;
        this.extras = extras;
        this.silent = silent;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Null when a constructor without extras was used.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * forceRefresh and realTime both start false, and their setters return this for chaining;
     * setLabel does not.
     */
    public LoadParams2 setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public LoadParams2 setRealTime(boolean realTime) {
        this.realTime = realTime;
        return this;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
