package com.taobao.android.kaleido;

/**
 * What one render chain shares: its source and its performance counters.
 */
public class GRenderContext {

    private final GPerformance mPerformance = new GPerformance();
    private GRenderSource mSource;

    public void setSource(GRenderSource source) {
        mSource = source;
    }

    public GRenderSource getSource() {
        return mSource;
    }

    public GPerformance getPerformance() {
        return mPerformance;
    }
}
