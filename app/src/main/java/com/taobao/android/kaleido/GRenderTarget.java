package com.taobao.android.kaleido;

/**
 * The receiving end of a render chain: told each time a source it is linked to has a new frame.
 */
public interface GRenderTarget {
    void onFrameAvailable(GRenderSource source, boolean force);
}
