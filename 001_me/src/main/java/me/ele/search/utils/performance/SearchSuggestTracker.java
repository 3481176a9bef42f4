/*
 * Reports suggestion-screen first-screen timing and adds the time from start to markFeature;
 * unlike the base marks, markFeature ignores the enabled flag.
 */
package me.ele.search.utils.performance;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Suggest Tracker
 */
public class SearchSuggestTracker extends FirstScreenTracker {

    /**
     * Static, so all suggestion trackers share one cold-start flag, which the first report clears.
     */
    public static boolean coldStart = true;

    private static final String SEARCH_SUGGEST_NAME = "search_suggest";
    private static final String SEARCH_SUGGEST_LOAD_NAME = "search_suggest_load";
    public static final String KEY_T0_FEATURE = "fs_t0_feature";

    protected long suggestTime;


    public void markFeature() {
        suggestTime = currentUptime();
    }


    @Override
    public void addNumberMetrics(@NonNull HashMap<String, Number> metrics) {
        super.addNumberMetrics(metrics);
        // Start at 1000 and markFeature at 1180 give 180.
        metrics.put(KEY_T0_FEATURE, suggestTime - startTime);
    }

    @Override
    public boolean isColdStart() {
        return coldStart;
    }

    @Override
    public void setColdStart(boolean cold) {
        coldStart = cold;
    }

    @Override
    public String getTrackName() {
        return SEARCH_SUGGEST_NAME;
    }

    @Override
    public String getLoadTrackName() {
        return SEARCH_SUGGEST_LOAD_NAME;
    }
}
