package com.taobao.android.kaleido;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the chain source, then the filters in list order, then the target. Filter edits only take
 * effect once both ends are set.
 */
public class GPiplineManager {

    private static final String LOG_TAG = "GPiplineManager";

    private GRenderContext mRenderContext;

    private GRenderSource mSource = null;
    private GRenderTarget mTarget = null;

    private final List<GRenderFilter> mFilters = new ArrayList<>();

    public GPiplineManager() {
        this.mRenderContext = new GRenderContext();
    }

    public GRenderContext getRenderContext() {
        return mRenderContext;
    }

    public void setSource(GRenderSource source) {
        mSource = source;
        mRenderContext.setSource(mSource);
        tryLink();
    }

    /**
     * With no filters installed, the source feeds the target directly.
     */
    private void tryLink() {
        if (mSource != null && mTarget != null) {
            mSource.addTarget(mTarget);
        }
    }

    private boolean isLinked() {
        return mSource != null && mTarget != null;
    }

    public void setTarget(GRenderTarget target) {
        mTarget = target;
        tryLink();
    }

    /**
     * Ignored and returns an empty list while either end is unset. Otherwise it swaps in the new
     * list and returns the old one in order. Links between the old filters themselves are left in
     * place.
     */
    public List<GRenderFilter> setFilters(List<GRenderFilter> renderFilters) {
        if (!isLinked()) return Collections.emptyList();
        if (mFilters.isEmpty()) {
            mSource.removeTarget(mTarget); //断开source与target的直接连接
        } else {
            mSource.removeTarget(mFilters.get(0)); //删除source连接到第一个filter
            mFilters.get(mFilters.size() - 1).removeTarget(mTarget); //删除最后一个filter到target
        }
        final List<GRenderFilter> result = new ArrayList<>(mFilters);
        mFilters.clear();
        mFilters.addAll(renderFilters);
        if (mFilters.isEmpty()) {
            mSource.addTarget(mTarget);
        } else {
            for (int i = 0; i < mFilters.size(); i++) {
                final GRenderFilter filter = mFilters.get(i);
                if (i == 0) {
                    mSource.addTarget(filter);
                } else {
                    final GRenderFilter previous = mFilters.get(i - 1);
                    previous.addTarget(filter);
                }
                if (i == mFilters.size() - 1) {
                    filter.addTarget(mTarget);
                }
            }
        }
        return result;
    }

    public void addFilter(GRenderFilter filter, int duplicatedId) {
        if (!isLinked()) return;
        // duplicatedId is an insertion position from 0 to the count. 0 places the filter right
        // after the source, and the count places it right before the target.
        if (getFilterCount() < duplicatedId || duplicatedId < 0) {
            GLogUtil.wf(LOG_TAG, "error index %d, count %d", duplicatedId, getFilterCount());
            return;
        }
        // The old link between the two neighbours is cut and replaced by neighbour, new filter,
        // neighbour.
        GRenderSource previous = duplicatedId == 0 ? mSource : mFilters.get(duplicatedId - 1);
        GRenderTarget next = duplicatedId == getFilterCount() ? mTarget : mFilters.get(duplicatedId);
        previous.removeTarget(next);
        previous.addTarget(filter).addTarget(next);
        mFilters.add(duplicatedId, filter);
    }

    public GRenderFilter removeFilter(int duplicatedId) {
        if (!isLinked()) return null;
        // Valid positions run from 0 to count-1. The neighbours on each side are joined after the
        // filter is unlinked.
        if (getFilterCount() <= duplicatedId || duplicatedId < 0) {
            GLogUtil.wf(LOG_TAG, "error index %d, count %d", duplicatedId, getFilterCount());
            return null;
        }
        GRenderSource previous = duplicatedId == 0 ? mSource : mFilters.get(duplicatedId - 1);
        GRenderTarget next = duplicatedId == getFilterCount() - 1 ? mTarget : mFilters.get(duplicatedId + 1);
        GRenderFilter filter = mFilters.get(duplicatedId);
        previous.removeTarget(filter);
        filter.removeTarget(next);
        previous.addTarget(next);
        mFilters.remove(duplicatedId);
        return filter;
    }

    public int removeFilter(GRenderFilter filter) {
        if (!isLinked()) return -1;
        // Only the first occurrence is removed. The return value is its former position, or -1 if
        // it is absent or the chain is not linked.
        int index = mFilters.indexOf(filter);
        if (index >= 0) {
            removeFilter(index);
            return index;
        }
        return -1;
    }

    public List<GRenderFilter> clearFilter() {
        if (!isLinked()) return Collections.emptyList();
        GRenderSource previous = mSource;
        // Every hop is unlinked in chain order before the direct source-to-target link is
        // restored.
        for (final GRenderFilter filter : mFilters) {
            previous.removeTarget(filter);
            previous = filter;
        }
        previous.removeTarget(mTarget);
        mSource.addTarget(mTarget);
        List<GRenderFilter> result = new ArrayList<>(mFilters);
        mFilters.clear();
        return result;
    }

    public int getFilterCount() {
        return mFilters.size();
    }
}
