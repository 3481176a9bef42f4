/*
 * Builds a scrolling waterfall list: a RelativeLayout root with margins and padding stacks a
 * TBSwipeRefreshLayout wrapping a RecyclerView driven by a vertical StaggeredGridLayoutManager,
 * and lays a StickyLayout over it. The Builder collects settings, and createView turns them into
 * the view tree; setAdapter must come after createView because it dereferences the recycler and
 * sticky decoration without null checks. Listeners may be set before or after createView, since
 * they are kept in fields and attached once the views exist. refresh pushes new settings into live
 * views, reapplying margins, padding, spacing and column count only when they differ from the
 * stored values. StickyLayout reports height changes back through onSectionHeightUpdated.
 */
package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.taobao.android.dinamicx.widget.recycler.refresh.TBSwipeRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Implements IEleSectionHeightListener so that createView can register this object with
 * StickyLayout as its height listener.
 */
public class WaterfallLayout implements IEleSectionHeightListener {
    private RelativeLayout mRoot;
    private RecyclerView mRecycler;
    /**
     * Replaced by a fresh StaggeredGridLayoutManager whenever refresh sees a new column count.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    // 列数
    private int columnCount = 1;
    // 列宽
    private int columnWidth = -1;
    // 列间距
    private int columnGap;
    // 内部距离
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    // 外部距离
    private int marginLeft;
    private int marginRight;
    // 左间距
    private int leftGap;
    // 右间距
    private int rightGap;
    /**
     * Null until createView runs, which is why the refresh, start, stop and listener methods all
     * check it first.
     */
    private TBSwipeRefreshLayout mRefreshLayout;
    private boolean enableLoadMore;
    private boolean enablePullRefresh;
    private boolean disableBounces;
    private String[] loadMoreTips;
    private String[] refreshTips;
    private StickyLayout mStickyLayout;
    /**
     * The three listeners are kept so that createView can attach any that were set before the
     * views existed.
     */
    private TBSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener;
    private TBSwipeRefreshLayout.OnPullRefreshListener pullRefreshListener;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Receives both the StickyLayout and the adapter, and is re-added whenever the sticky section
     * height changes.
     */
    private StickyItemDecoration mStickyDecoration;
    /**
     * Kept so refresh can remove the old instance before adding a replacement; without the removal
     * both decorations would add their offsets.
     */
    private SpaceItemDecoration mSpaceDecoration;

    static {
        ReportUtil.addClassCallTime(-1583751132);
        ReportUtil.addClassCallTime(902792211);
    }

    public static class Builder {
        private int columnCount = 1;
        private int columnWidth = -1;
        private int columnGap;
        private int paddingLeft;
        private int paddingRight;
        private int marginLeft;
        private int marginRight;
        private int paddingTop;
        private int paddingBottom;
        private int leftGap;
        private int rightGap;
        private boolean enableLoadMore;
        private boolean enablePullRefresh;
        private boolean disableBounces;
        private String[] loadMoreTips;
        private String[] refreshTips;

        static {
            ReportUtil.addClassCallTime(-1073720581);
        }

        public Builder() {
        }

        public Builder columnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder columnWidth(int columnWidth) {
            this.columnWidth = columnWidth;
            return this;
        }

        public Builder columnGap(int columnGap) {
            this.columnGap = columnGap;
            return this;
        }

        public Builder marginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder marginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder leftGap(int leftGap) {
            this.leftGap = leftGap;
            return this;
        }

        public Builder rightGap(int rightGap) {
            this.rightGap = rightGap;
            return this;
        }

        public Builder paddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder paddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder enableLoadMore(boolean enableLoadMore) {
            this.enableLoadMore = enableLoadMore;
            return this;
        }

        public Builder enablePullRefresh(boolean enablePullRefresh) {
            this.enablePullRefresh = enablePullRefresh;
            return this;
        }

        public Builder disableBounces(boolean disableBounces) {
            this.disableBounces = disableBounces;
            return this;
        }

        public Builder refreshTips(String[] refreshTips) {
            this.refreshTips = refreshTips;
            return this;
        }

        public Builder loadMoreTips(String[] loadMoreTips) {
            this.loadMoreTips = loadMoreTips;
            return this;
        }

        /**
         * Arguments are positional and follow the constructor's order, where the gaps come before
         * the paddings, not the Builder's field order. No views are created until createView is
         * called.
         */
        public WaterfallLayout build() {
            return new WaterfallLayout(columnCount, columnWidth, columnGap, leftGap, rightGap, paddingLeft, paddingRight, paddingTop, paddingBottom, marginLeft, marginRight, enablePullRefresh, enableLoadMore, refreshTips, loadMoreTips, disableBounces);
        }
    }

    /**
     * Private, so instances come only from Builder; it only copies values.
     */
    private WaterfallLayout(int columnCount, int columnWidth, int columnGap, int leftGap, int rightGap, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int marginLeft, int marginRight, boolean enablePullRefresh, boolean enableLoadMore, String[] refreshTips, String[] loadMoreTips, boolean disableBounces) {
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.enablePullRefresh = enablePullRefresh;
        this.enableLoadMore = enableLoadMore;
        this.refreshTips = refreshTips;
        this.loadMoreTips = loadMoreTips;
        this.disableBounces = disableBounces;
    }

    /**
     * 更新各属性
     */
    public void refresh(int columnCount, int columnWidth, int columnGap, int leftGap, int rightGap, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int marginLeft, int marginRight, boolean enablePullRefresh, boolean enableLoadMore, String[] refreshTips, String[] loadMoreTips, boolean disableBounces) {
        // Before createView there is no root, so the new values are only stored at the end and
        // used later by createView. A margin change, for example 0 to 16 on the left, replaces the
        // root's params with new MATCH_PARENT MarginLayoutParams.
        if (mRoot != null) {
            if (this.marginLeft != marginLeft || this.marginRight != marginRight) {
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = marginLeft;
                params.rightMargin = marginRight;
                mRoot.setLayoutParams(params);
            }

            if (this.paddingLeft != paddingLeft ||
                    this.paddingBottom != paddingBottom ||
                    this.paddingRight != paddingRight ||
                    this.paddingTop != paddingTop) {

                mRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
        // The pull and load-more flags and both tip arrays are pushed on every call, whether or
        // not they changed, and unlike createView this can also switch the flags off.
        if (mRefreshLayout != null) {
            if (enablePullRefresh) {
                mRefreshLayout.enablePullRefresh(true);
            } else {
                mRefreshLayout.enablePullRefresh(false);
            }
            if (enableLoadMore) {
                mRefreshLayout.enableLoadMore(true);
            } else {
                mRefreshLayout.enableLoadMore(false);
            }
            mRefreshLayout.setLoadMoreTips(loadMoreTips);
            mRefreshLayout.setRefreshTips(refreshTips);
        }
        if (mRecycler != null) {
            // These comparisons read the old fields, which are overwritten only at the end of the
            // method.
            if (this.columnGap != columnGap
                    || this.leftGap != leftGap
                    || this.rightGap != rightGap
                    || this.columnCount != columnCount) {
                mRecycler.removeItemDecoration(mSpaceDecoration);
                mSpaceDecoration = new SpaceItemDecoration(columnGap, leftGap, rightGap, columnCount);
                mRecycler.addItemDecoration(mSpaceDecoration);
            }
            if (disableBounces) {
                mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            } else {
                mRecycler.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            }
            // columnCount is assigned before onCreateLayoutManager because that method reads the
            // field; changing it from 2 to 3, for example, installs a new manager with 3 spans.
            if (this.columnCount != columnCount) {
                this.columnCount = columnCount;
                mLayoutManager = onCreateLayoutManager();
                mRecycler.setLayoutManager(mLayoutManager);
            }
        }
        // Storing every value makes the next refresh compare against these, so unchanged settings
        // cause no view work.
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
        this.columnGap = columnGap;
        this.leftGap = leftGap;
        this.rightGap = rightGap;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.enablePullRefresh = enablePullRefresh;
        this.enableLoadMore = enableLoadMore;
        this.refreshTips = refreshTips;
        this.loadMoreTips = loadMoreTips;
        this.disableBounces = disableBounces;
    }

    public View createView(Context context) {
        mRoot = new RelativeLayout(context);
        // Shifts the whole root up by one pixel.
        mRoot.setTranslationY(-1);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        mRoot.setLayoutParams(params);
        mRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mRefreshLayout = new TBSwipeRefreshLayout(context);
        // Only switches the features on; when a flag is false, the refresh layout keeps whatever
        // default it has.
        if (enablePullRefresh) {
            mRefreshLayout.enablePullRefresh(true);
        }
        if (enableLoadMore) {
            mRefreshLayout.enableLoadMore(true);
        }
        if (pushLoadMoreListener != null) {
            mRefreshLayout.setOnPushLoadMoreListener(pushLoadMoreListener);
        }
        if (pullRefreshListener != null) {
            mRefreshLayout.setOnPullRefreshListener(pullRefreshListener);
        }
        mRefreshLayout.setLoadMoreTips(loadMoreTips);
        mRefreshLayout.setRefreshTips(refreshTips);
        RecyclerView recyclerView = new RecyclerView(context);
        // The sticky decoration is added before the spacing decoration, so it comes first in the
        // recycler's decoration list.
        mStickyDecoration = new StickyItemDecoration();
        recyclerView.addItemDecoration(mStickyDecoration);
        mSpaceDecoration = new SpaceItemDecoration(columnGap, leftGap, rightGap, columnCount);
        recyclerView.addItemDecoration(mSpaceDecoration);
        mRecycler = recyclerView;
        // Sets the recycler's flags and its layout manager before it goes into the refresh layout.
        prepareRecycler(recyclerView, context);
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
        // The recycler becomes the child of the refresh layout, and the root then holds the
        // refresh layout followed by the sticky layout, which is added later and so is drawn above
        // the list.
        mRefreshLayout.addView(recyclerView);
        mRoot.addView(mRefreshLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mStickyLayout = new StickyLayout(context);
        // StickyLayout is handed the refresh layout, not the RecyclerView itself.
        mStickyLayout.setRecyclerView(mRefreshLayout);
        mRoot.addView(mStickyLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Links the decoration to the overlay and the overlay back to this object, closing the
        // loop that ends in onSectionHeightUpdated.
        mStickyDecoration.setSectionLayout(mStickyLayout);
        mStickyLayout.setHeightUpdateListener(this);
        return mRoot;
    }

    public RecyclerView getRecycler() {
        return mRecycler;
    }

    /**
     * The same adapter feeds both the list and the sticky decoration; calling this before
     * createView throws a NullPointerException.
     */
    public void setAdapter(BaseStickyAdapter adapter) {
        mRecycler.setAdapter(adapter);
        mStickyDecoration.setSectionAdapter(adapter);
    }

    /**
     * Public, so it can also set up a RecyclerView built elsewhere, which then becomes mRecycler.
     * A null item animator turns off item change animations, and setSaveEnabled(false) stops the
     * recycler from saving and restoring its own state. When disableBounces is false the
     * overscroll mode is left as it is, whereas refresh sets it to ALWAYS.
     */
    public void prepareRecycler(RecyclerView recycler, Context context) {
        mRecycler = recycler;
        mRecycler.setItemAnimator(null);
        mRecycler.setHasFixedSize(true);
        if (disableBounces) {
            mRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mLayoutManager = onCreateLayoutManager();
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setClipToPadding(false);
        mRecycler.setSaveEnabled(false);
    }

    /**
     * The span count comes from the current columnCount field, so callers must update the field
     * first, as refresh does.
     */
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        return layoutManager;
    }


    @Override
    public void onSectionHeightUpdated() {
        // 重新添加吸顶装饰，使其按新的分区高度重新绘制
        mRecycler.removeItemDecoration(mStickyDecoration);
        mRecycler.addItemDecoration(mStickyDecoration);
    }

    /**
     * Does nothing before createView.
     */
    public void stopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Triggers the refresh through setAutoRefreshing, not setRefreshing, and does nothing before
     * createView.
     */
    public void startRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setAutoRefreshing(true);
        }

    }

    /**
     * Stored as well as applied, so a listener set before createView is attached when the view is
     * built.
     */
    public void setOnRefreshListener(TBSwipeRefreshLayout.OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnPullRefreshListener(listener);
        }
    }

    public void setOnLoadMoreListener(TBSwipeRefreshLayout.OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnPushLoadMoreListener(listener);
        }
    }

    /**
     * Adds rather than replaces, because RecyclerView keeps a list of scroll listeners; each call
     * made after createView adds one more.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.onScrollListener = scrollListener;
        if (mRecycler != null) {
            mRecycler.addOnScrollListener(scrollListener);
        }
    }
}
