package com.taobao.android.kaleido;

/**
 * A step between source and target: it receives a frame, processes it and hands the result on to
 * its own targets.
 */
public class GRenderFilter extends GRenderSource implements GRenderTarget {

    @Override
    public void onFrameAvailable(GRenderSource source, boolean force) {
        process(source);
        proceed(true, force);
    }

    /** Works on the incoming frame; the plain filter passes it on unchanged. */
    protected void process(GRenderSource source) {
    }
}
