/*
 * Extends first-screen timing for the search result screen with three extra numbers and two
 * labels. The numbers are draw time from start, edge time from T1, and a template cost given by
 * the caller. The labels record whether the edge step timed out and how many templates were
 * downloaded. Unlike the base marks, its own setters ignore the enabled flag.
 */
package me.ele.search.utils.performance;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Found Tracker
 */
public class SearchFoundTracker extends FirstScreenTracker {

    /**
     * Static, so all instances share one cold-start state, which the first report from any of them
     * clears.
     */
    public static boolean coldStart = true;

    private volatile long edgeTime;
    public static final String KEY_T1_EDGE = "fs_t1_edge";
    private volatile boolean edgeTimedOut;
    public static final String KEY_EDGE_TIMEOUT = "edge_timeout";

    private volatile long templatesCost = 0;
    public static final String KEY_T2_TEMPLATES = "fs_t2_templates";
    private volatile int templateDownloads;
    public static final String KEY_TPL_DLD = "tplDld";

    private static final String SEARCH_FOUND_NAME = "search_found";
    private static final String SEARCH_FOUND_LOAD_NAME = "search_found_load";

    @Override
    public boolean isColdStart() {
        return coldStart;
    }

    @Override
    public void setColdStart(boolean cold) {
        coldStart = cold;
    }

    @Override
    public void addNumberMetrics(@NonNull HashMap<String, Number> metrics) {
        super.addNumberMetrics(metrics);

        metrics.put(KEY_T0_DRAW, drawTime - startTime);

        // Measured from markT1: T1 at 500 and markEdge at 620 give 120.
        metrics.put(KEY_T1_EDGE, edgeTime - t1Time);

        metrics.put(KEY_T2_TEMPLATES, templatesCost);
    }



    @Override
    public void addStringParams(@NonNull HashMap<String, String> params) {
        super.addStringParams(params);

        params.put(KEY_EDGE_TIMEOUT, edgeTimedOut ? "1" : "0");
        params.put(KEY_TPL_DLD, Integer.toString(templateDownloads));
    }

    public void markEdge() {
        edgeTime = currentUptime();
    }

    public void setEdgeTimedOut(boolean edgeTimedOut) {
        this.edgeTimedOut = edgeTimedOut;
    }

    public void setTemplates(long cost, int downloads) {
        templatesCost = cost;
        templateDownloads = downloads;
    }

    @Override
    public String getTrackName() {
        return SEARCH_FOUND_NAME;
    }

    @Override
    public String getLoadTrackName() {
        return SEARCH_FOUND_LOAD_NAME;
    }
}
