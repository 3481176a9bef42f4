/*
 * Hosts a vertical staggered-grid RecyclerView for a waterfall list, with a StickyLayout overlay
 * for sticky sections on top of it. The first mount builds the recycler lazily. That setup
 * registers a per-instance ScrollManager, attaches the sticky and spacing decorations, wires the
 * adapter to both the recycler and the sticky decoration, and installs a scroll listener. Gap,
 * column and edge setters update the pieces that already exist and request a layout only when a
 * value changes. Data-source changes are buffered by updateDataSource and applied to the adapter
 * only when batchEnd is called.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.widget.recycler.listener.WaterfallEventListener;

public class MUSRecyclerView extends FrameLayout implements ISectionHeightListener {

    private StickyItemDecoration mStickyDecoration;
    private StickyLayout mStickyLayout;
    private int mColumnGap;
    private int mRowGap;
    private int mLeftGap;
    private int mRightGap;
    private int mSpanCount = 1;
    private WaterfallEventListener mWaterfallEventListener;
    private boolean mDisableBounces;
    private boolean mIsReachTopEdge;
    private boolean mIsReachBottomEdge;

    private boolean mNeedUpdateDataSource = false;
    private JSONArray mDataSource;

    public MUSRecyclerView(Context context) {
        super(context);
    }

    private SpaceItemDecoration mSpaceDecoration;
    private MusNestedRecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;

    /**
     * Runs the setup only while no recycler exists, so repeated mounts reuse the same recycler and
     * adapter. The decorations, sticky layout, layout manager and adapter are all created here, so
     * setters that need them do nothing until the first mount.
     */
    private void ensureRecyclerView(UINode root) {
        if (mRecyclerView == null) {
            mRecyclerView = new MusNestedRecyclerView(getContext());
            mRecyclerView.attachInstance(root.getInstance());

            // One ScrollManager is kept per instance id and shared by every recycler of that
            // instance. It is created only if none is registered yet.
            if (!InstanceScrollManager.getInstance().isContainsScrollManger(root.getInstance().getInstanceId())) {
                InstanceScrollManager.getInstance().putScrollManager(root.getInstance().getInstanceId(), new ScrollManager());
            }

            mStickyDecoration = new StickyItemDecoration();
            mRecyclerView.addItemDecoration(mStickyDecoration);
            // The spacing decoration is seeded from the current fields. After this, gap updates
            // change the decoration and not those fields.
            mSpaceDecoration = new SpaceItemDecoration(mColumnGap, mLeftGap, mRightGap, mSpanCount, mRowGap);
            mRecyclerView.addItemDecoration(mSpaceDecoration);
            // A null item animator disables change animations. Prefetch and gap handling are
            // switched off on the layout manager below as well.
            mRecyclerView.setItemAnimator(null);

            mRecyclerView.setHasFixedSize(true);

            mStickyLayout = new StickyLayout(getContext());
            mStickyLayout.setRecyclerView(mRecyclerView);
            // The sticky layout receives section views from the sticky decoration and reports
            // height changes back to this view through onSectionHeightUpdated.
            mStickyDecoration.setSectionLayout(mStickyLayout);
            mStickyLayout.setHeightUpdateListener(this);

            ScrollEdgeStaggeredGridLayoutManager staggeredGridLayoutManager
                    = new ScrollEdgeStaggeredGridLayoutManager(mSpanCount, StaggeredGridLayoutManager.VERTICAL, this);
            staggeredGridLayoutManager.setItemPrefetchEnabled(false);
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

            String url = "";
            if (root != null && root.getInstance() != null) {
                // The bundleUrl instance-env value is passed on to the adapter.
                url = root.getInstance().getInstanceEnv("bundleUrl");
            }
            mAdapter = new RecyclerAdapter(root, getContext(), url);
            mRecyclerView.setAdapter(mAdapter);
            mStickyDecoration.setSectionAdapter(mAdapter);

            mRecyclerView.setClipToPadding(false);

            if (mDisableBounces) {
                mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            }

            mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            // Saving is disabled, so the RecyclerView does not restore its scroll state on
            // configuration change.
            mRecyclerView.setSaveEnabled(false);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // On every scroll, span assignments and decoration insets are invalidated so
                    // that column placement and spacing are recomputed for the items now visible.
                    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
                        recyclerView.invalidateItemDecorations();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass reports the current total scroll offset to the waterfall listener with
        // dx 0, or offset 0 before the recycler exists.
        if (mWaterfallEventListener != null) {
            int scrollOffset = mRecyclerView != null ? mRecyclerView.getTotalScrollOffset() : 0;
            mWaterfallEventListener.onScroll(0, scrollOffset);
        }
    }

    public int getTotalScrollOffset() {
        return mRecyclerView != null ? mRecyclerView.getTotalScrollOffset() : 0;
    }

    /**
     * Only the latest array is kept. Several calls within one batch apply just the last one when
     * batchEnd runs.
     */
    public void updateDataSource(JSONArray dataSource) {
        mNeedUpdateDataSource = true;
        mDataSource = dataSource;
    }

    public void batchEnd() {
        // The flag is cleared even when no adapter exists yet, so in that case the buffered data
        // is not applied later.
        if (mNeedUpdateDataSource) {
            mNeedUpdateDataSource = false;
            if (mAdapter != null) {
                mAdapter.updateDataSource(mDataSource);
            }
        }
    }

    public MusNestedRecyclerView getNestedRecyclerView() {
        return mRecyclerView;
    }

    public boolean isReachTop() {
        return mIsReachTopEdge;
    }

    public boolean isReachBottom() {
        return mIsReachBottomEdge;
    }

    /**
     * The edge flag is cached here and forwarded to the recycler if it exists.
     */
    public void setReachBottomEdge(boolean mIsReachBottomEdge) {
        this.mIsReachBottomEdge = mIsReachBottomEdge;
        if (mRecyclerView != null) {
            mRecyclerView.setReachBottomEdge(mIsReachBottomEdge);
        }
    }

    public void setReachTopEdge(boolean mIsReachTopEdge) {
        this.mIsReachTopEdge = mIsReachTopEdge;
        if (mRecyclerView != null) {
            mRecyclerView.setReachTopEdge(mIsReachTopEdge);
        }
    }

    /**
     * Has no effect before the first mount, because the spacing decoration does not exist yet. A
     * layout is requested only when the value actually changes.
     */
    public void updateColumnGap(int columnGap) {
        if (mSpaceDecoration != null) {
            boolean shouldLayout = mSpaceDecoration.columnGap != columnGap;
            mSpaceDecoration.columnGap = columnGap;
            if (shouldLayout && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public void updateRowGap(int rowGap) {
        if (mSpaceDecoration != null) {
            boolean shouldLayout = mSpaceDecoration.rowGap != rowGap;
            mSpaceDecoration.rowGap = rowGap;
            if (shouldLayout && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    /**
     * The span count is stored even before mount and is used when the layout manager is created.
     * Values of 0 or less become 1. The change test uses the raw value, so changing from 2 to 3
     * sets the span to 3 and relayouts, while passing 1 when the count is already 1 does nothing.
     */
    public void updateColumnCount(int columnCount) {
        boolean shouldLayout = mSpanCount != columnCount;
        mSpanCount = columnCount;
        if (mSpanCount <= 0) {
            mSpanCount = 1;
        }
        if (shouldLayout && mRecyclerView != null) {
            ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(mSpanCount);

            // The decoration receives the value as passed, not the clamped span count.
            if (mSpaceDecoration != null) {
                mSpaceDecoration.columnCount = columnCount;
            }

            mRecyclerView.requestLayout();
        }
    }

    public void updateColumnWidth(int width) {
    }

    public void updateLeftGap(int leftGap) {
        if (mSpaceDecoration != null) {
            boolean shouldLayout = mSpaceDecoration.leftGap != leftGap;
            mSpaceDecoration.leftGap = leftGap;
            if (shouldLayout && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    public void updateRightGap(int rightGap) {
        if (mSpaceDecoration != null) {
            boolean shouldLayout = mSpaceDecoration.rightGap != rightGap;
            mSpaceDecoration.rightGap = rightGap;
            if (shouldLayout && mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    /**
     * Forces a layout pass on the recycler after a set of attribute changes; it needs the recycler
     * to exist.
     */
    public void commitAttrs() {
        mRecyclerView.requestLayout();
    }

    public void destroy() {
        mAdapter.destroy();
    }

    @Override
    public void onSectionHeightUpdated() {
        if (mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mStickyDecoration);
            mRecyclerView.addItemDecoration(mStickyDecoration);
        }
    }

    /**
     * The listener is stored and forwarded only to the sticky decoration and recycler that already
     * exist at the time of the call.
     */
    public void setWaterfallEventListener(WaterfallEventListener waterfallEventListener) {
        mWaterfallEventListener = waterfallEventListener;
        if (mStickyDecoration != null) {
            mStickyDecoration.setWaterfallEventListener(mWaterfallEventListener);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setWaterfallEventListener(mWaterfallEventListener);
        }
    }

    public void onResume() {
        if (mAdapter != null) {
            mAdapter.onOffsetChange();
        }
    }

    public void onPause() {
        if (mAdapter != null) {
            mAdapter.disappearAll();
        }
    }

    /**
     * The sticky layout is added after the recycler, so it is drawn above it and fills the same
     * bounds.
     */
    public void mount(UINode root) {
        ensureRecyclerView(root);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mStickyLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Removes both child views and destroys the adapter. The recycler object itself is kept, so a
     * later mount skips creation in ensureRecyclerView.
     */
    public void unmount() {
        removeAllViews();
        destroy();
    }

    /**
     * The tip text is passed to the adapter only after the first mount has created it.
     */
    public void showNoMore(String noMoreTip) {
        if (mAdapter != null) {
            mAdapter.showNoMoreText(noMoreTip);
        }
    }
}
