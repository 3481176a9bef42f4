/*
 * Timing for the suggest page. It adds the time from start to markFeature, and keeps its own
 * static cold-start flag that all instances share.
 */
package me.ele.search.utils.performance;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class SearchSuggestPerformance extends FirstScreenPerformance {


    public static final String KEY_FEATURE = "fs_t0_feature";
    public static boolean coldStart = true;
    private static final String FEATURE_TRACK_NAME = "search_suggest";
    private static final String FEATURE_LOAD_TRACK_NAME = "search_suggest_load";

    protected long featureTime;

    public void markFeature() {
        // This is not gated by isEnabled. Without a call, featureTime stays 0 and fs_t0_feature
        // reports -startTime.
        featureTime = currentTime();
    }

    @Override
    public void appendMetrics(@NonNull HashMap<String, Number> metrics) {
        super.appendMetrics(metrics);
        metrics.put(KEY_FEATURE, featureTime - startTime);
    }

    @Override
    public boolean isColdStart() {
        return coldStart;
    }

    @Override
    public void setColdStart(boolean coldStart) {
        this.coldStart = coldStart;
    }

    @Override
    public String getTrackName() {
        return FEATURE_TRACK_NAME;
    }

    @Override
    public String getLoadTrackName() {
        return FEATURE_LOAD_TRACK_NAME;
    }
}
