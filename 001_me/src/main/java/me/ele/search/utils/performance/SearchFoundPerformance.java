/*
 * Timing for the found page. It adds the draw time since start, an edge stamp relative to t0, a
 * template time and download count, and a tag for edge timeout. The cold-start flag is a static
 * field, so all instances share it, and the first finish clears it for every later report.
 */
package me.ele.search.utils.performance;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class SearchFoundPerformance extends FirstScreenPerformance {

    public static final String KEY_T1_EDGE = "fs_t1_edge";
    public static final String KEY_EDGE_TIMEOUT = "edge_timeout";

    public static final String KEY_T2_TEMPLATES = "fs_t2_templates";
    public static final String KEY_TPL_DLD = "tplDld";

    /**
     * These fields are volatile because finish reads them on the executor thread. Unlike the base
     * marks, their setters are not gated by isEnabled.
     */
    private volatile long edgeTime;
    private volatile boolean edgeTimeout;
    private volatile long templatesTime = 0;
    private volatile int templateDld;

    public static boolean coldStart = true;
    private static final String FOUND_TRACK_NAME = "search_found";
    private static final String FOUND_LOAD_TRACK_NAME = "search_found_load";

    @Override
    public boolean isColdStart() {
        return coldStart;
    }

    @Override
    public void setColdStart(boolean coldStart) {
        // This writes the shared static field, not per-instance state.
        this.coldStart = coldStart;
    }

    @Override
    public void appendMetrics(@NonNull HashMap<String, Number> metrics) {
        super.appendMetrics(metrics);
        // If recordDrawTime never ran, drawTime is 0 and this value comes out negative.
        metrics.put(KEY_T0_DRAW, drawTime - startTime);
        metrics.put(KEY_T1_EDGE, edgeTime - t0Time);
        // The template time is reported exactly as passed to setTemplates, not as a difference of
        // stamps.
        metrics.put(KEY_T2_TEMPLATES, templatesTime);
    }

    @Override
    public void appendTags(@NonNull HashMap<String, String> tags) {
        super.appendTags(tags);
        tags.put(KEY_EDGE_TIMEOUT, edgeTimeout ? "1" : "0");
        tags.put(KEY_TPL_DLD, Integer.toString(templateDld));
    }

    public void markEdge() {
        edgeTime = currentTime();
    }

    public void setEdgeTimeout(boolean edgeTimeout) {
        this.edgeTimeout = edgeTimeout;
    }

    public void setTemplates(long templatesTime, int dld) {
        this.templatesTime = templatesTime;
        this.templateDld = dld;
    }

    @Override
    public String getTrackName() {
        return FOUND_TRACK_NAME;
    }

    @Override
    public String getLoadTrackName() {
        return FOUND_LOAD_TRACK_NAME;
    }
}
