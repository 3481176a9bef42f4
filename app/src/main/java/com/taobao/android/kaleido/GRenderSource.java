package com.taobao.android.kaleido;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sending end of a render chain. proceed hands the current frame on to every linked target,
 * in the order they were added; with render false nothing is handed on.
 */
public class GRenderSource {

    private final List<GRenderTarget> mTargets = new CopyOnWriteArrayList<>();

    /** Links target after this source and returns it, so that links can be chained. */
    public <T extends GRenderTarget> T addTarget(T target) {
        if (target != null && !mTargets.contains(target)) {
            mTargets.add(target);
        }
        return target;
    }

    public void removeTarget(GRenderTarget target) {
        mTargets.remove(target);
    }

    public List<GRenderTarget> getTargets() {
        return mTargets;
    }

    public void proceed(boolean render, boolean force) {
        if (!render) {
            return;
        }
        for (GRenderTarget target : mTargets) {
            target.onFrameAvailable(this, force);
        }
    }
}
