/*
 * Stacks its children vertically in the order of each child's position attribute, then collapses
 * them upward as one negative offset grows, hiding children with the lowest level first. onMeasure
 * sums the child heights and clears the per-level range cache. onLayout sorts shared ViewTuple
 * records by position and by level, stacks the children, rebuilds the ranges and re-applies the
 * stored offset. setOffset does every move: it clamps the offset, spreads it over the tuples
 * through calChildrenOffset and calViewNewOffsetBefore, shifts the children and then shifts the
 * whole layout. fling, flyTo and freeFlyTo drive setOffset frame by frame through one shared
 * scroller and FlingRunnable, and subclasses react through the empty protected hooks.
 */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ScrollerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.ele.R;

/**
 * 这是一个可以动态改变子view位置的布局，子view位置主要属性有level和pinBottom，level代表开始折叠的优先级，pinBottom代表滑动时控制到达固定位置停止
 * 需要注意的是这个布局只支持竖着排列的垂直，横向排列布局的滑动布局会出现错误(横着排列需要再实现子类)
 */
public class SlideFrameLayout extends FrameLayout {

    /**
     * Hook slot read at the start of each method below: when the runtime reports support for the
     * method's id, the call and its arguments are forwarded to it and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Orders tuples by ascending layout position, giving the top-to-bottom stacking order used by
     * layoutChildViews, calViewNewOffsetBefore and moveChildren.
     */
    private static Comparator<ViewTuple> sViewComparator = new Comparator<ViewTuple>() {

        private static transient IpChange $ipChange;

        @Override
        public int compare(ViewTuple tuple1, ViewTuple tuple2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119333")) {
                return (Integer) ipChange.ipc$dispatch("119333", new Object[]{this, tuple1, tuple2});
            }
            return ((LayoutParams)tuple1.view.getLayoutParams()).position - (
                ((LayoutParams)tuple2.view.getLayoutParams()).position);
        }
    };
    /**
     * Orders tuples by ascending level and breaks ties by position; the level difference is scaled
     * by 100 so it outweighs position gaps under 100. Example: level 0 at position 5 against level
     * 1 at position 0 gives -100 + 5 = -95, so the level 0 view sorts first and collapses first.
     */
    private static Comparator<ViewTuple> sLevelComparator = new Comparator<ViewTuple>() {

        private static transient IpChange $ipChange;

        @Override
        public int compare(ViewTuple tuple1, ViewTuple tuple2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119375")) {
                return (Integer) ipChange.ipc$dispatch("119375", new Object[]{this, tuple1, tuple2});
            }
            return (((LayoutParams)tuple1.view.getLayoutParams()).level - (
                ((LayoutParams)tuple2.view.getLayoutParams()).level)) * 100 + (
                ((LayoutParams)tuple1.view.getLayoutParams()).position
                    - ((LayoutParams)tuple2.view.getLayoutParams()).position);
        }
    };

    /**
     * Receives the layout's current offset, which is zero or negative, whenever setOffset produces
     * a value different from the last one reported.
     */
    public interface AppBarMoveListner {

        void onAppBarMove(int verticalOffset);
    }

    /**
     * Per-child attributes: level picks the collapse order, position picks the stacking order, and
     * pinBottom is the distance from the layout's original top that a child's bottom is kept at
     * while it collapses. checkLayoutParams makes sure every child carries this type, which the
     * casts throughout the class rely on.
     */
    public static class LayoutParams extends android.widget.FrameLayout.LayoutParams {

        public int level = 0;
        public int pinBottom = 0;
        public int position = 0;
        public int layer = 0;

        public LayoutParams(Context c, AttributeSet attrs) {

            super(c, attrs);
            // Reads the level, position and pinBottom attributes from XML, each defaulting to 0
            // when absent, and recycles the TypedArray afterwards.
            TypedArray a = c.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.SlideFrameLayout_LayoutParams, 0, 0);
            this.level = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_level, 0);
            this.position = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_position, 0);
            this.pinBottom = a.getInt(R.styleable.SlideFrameLayout_LayoutParams_layout_pinbottom, 0);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int level, int position) {
            super(width, height);
            this.level = level;
            this.position = position;
        }

        /**
         * Built from generic params, so level, position and pinBottom keep their default of 0.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * One record per child, shared by mSortedViews and mLevelSortedViews, so offsets written while
     * walking the list in level order are seen when moveChildren walks it in position order.
     */
    public static class ViewTuple {

        private static transient IpChange $ipChange;
        public View view;
        /**
         * Measured height plus top and bottom margins, or 0 for a GONE child; this is the most the
         * child can collapse, less pinBottom.
         */
        public int height;
        public int level;
        /**
         * Displacement already applied to the child view; moveChildren moves the view only by the
         * difference between newOffset and this value.
         */
        public int offset = 0;
        /**
         * Target displacement for the current setOffset pass; views above the collapsing child get
         * a positive value, which pushes them down to cover it.
         */
        public int newOffset = 0;
        /**
         * Running total of the displacement added to this tuple during one calChildrenOffset pass;
         * setOffset resets it to 0 first.
         */
        public int tempOffset = 0;
        public int pinBottom;
        public int start;

        /**
         * Resets the record before onLayout reassigns it to a child; newOffset is left as is
         * because setOffset zeroes it before each pass.
         */
        public void clear() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119313")) {
                ipChange.ipc$dispatch("119313", new Object[]{this});
                return;
            }
            this.offset = 0;
            this.start = 0;
            this.height = 0;
            this.level = 0;
            this.tempOffset = 0;
            this.pinBottom = 0;
            this.view = null;
        }
    }

    /**
     * Steps the shared scroller once per animation frame and applies its current Y as the layout
     * offset, reposting itself until the scroller ends or the floor from getMinFlyScrollOffset is
     * reached.
     */
    public class FlingRunnable implements Runnable {

        private static transient IpChange $ipChange;

        private FlingRunnable() {}

        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "119293")) {
                ipChange.ipc$dispatch("119293", new Object[]{this});
                return;
            }
            if (mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    // The scroller works in offset units, so its Y is the new mOffsetTop; it is
                    // clamped from below by getMinFlyScrollOffset, and reaching that floor ends
                    // the fly even while the scroller is still running.
                    int currentTop = getCurrentOffset();
                    int newTop = mScroller.getCurrY();
                    int minTop = getMinFlyScrollOffset();
                    boolean isFlyFinish = false;
                    if (minTop > newTop) {
                        newTop = minTop;
                        isFlyFinish = true;
                    }
                    int offset = 0;
                    if (currentTop != newTop) {
                        setOffset(newTop);
                        // Positive when the layout moved up. Example: from -10 to -25 this gives
                        // 15.
                        offset = currentTop - newTop;
                    }
                    // A free fly, started by freeFlyTo, reports neither per-frame scroll deltas
                    // nor the end of the fly.
                    if (!mIsFreeFly) {
                        onScroll(offset);
                    }
                    if (!isFlyFinish) {
                        ViewCompat.postOnAnimation(SlideFrameLayout.this, this);
                    } else {
                        boolean isFreeFly = mIsFreeFly;
                        mIsFreeFly = false;
                        if (!isFreeFly) {
                            SlideFrameLayout.this.onFlyFinished();
                        }
                    }
                } else {
                    // Scroller finished or was aborted by abortScrollOnTouchDown: clear the
                    // free-fly flag and report the end only for a non-free fly.
                    boolean isFreeFly = mIsFreeFly;
                    mIsFreeFly = false;
                    if (!isFreeFly) {
                        SlideFrameLayout.this.onFlyFinished();
                    }
                }
            }
        }
    }

    /**
     * Posted FlingRunnable of the current fly; each new fly removes it first so that two runnables
     * never step the same scroller.
     */
    private Runnable mFlingRunnable;
    /**
     * Created on first use and shared by fling, flyTo and freeFlyTo; starting a new fly aborts the
     * previous one.
     */
    private ScrollerCompat mScroller;
    private WindowInsetsCompat mLastInsets;
    /**
     * Current collapse offset, zero or negative after constrainOffset; -30 means the content is
     * pulled up by 30 pixels.
     */
    private int mOffsetTop;
    /**
     * layout拿到的原始top，SlideFrameLayout移动的时候top会跟着变化
     * 在layout的时候记录下原始top的值，移动的时候会通过矫正top到原始top的作对比
     */
    private int mLayoutTop;
    /**
     * Listener told about the offset from setOffset, deduplicated against mLastOffsetTop.
     */
    private AppBarMoveListner mAppBarMoveListner;
    /**
     * True only while an animation started by freeFlyTo runs; it stops onScroll and onFlyFinished
     * calls and makes abortScrollOnTouchDown do nothing.
     */
    private boolean mIsFreeFly = false;
    /**
     * When set, dispatchDraw clips off the area that has slid above the layout's original top, and
     * setOffset invalidates after each move so the clip follows.
     */
    private boolean mStandaloneSearchBar = false;

    /**
     * top到bottom的全面积
     */
    protected int mLastHeight = 0;
    // 默认的最小offset位移优先级，Integer.MAX_VALUE说明没有达到最小位移前，一直处于显示状态
    private int mMinOffsetLevel = Integer.MAX_VALUE;
    /**
     * 每个优先级的需要移动的面积总和
     */
    protected final SparseIntArray mLevelScrollRange = new SparseIntArray();
    /**
     * 最高优先级数
     */
    protected int mMaxLevel = -1;

    /**
     * Last offset passed to mAppBarMoveListner, used to skip repeated notifications with the same
     * value.
     */
    private int mLastOffsetTop = 0;

    /**
     * 布局里view按照position排序的数组，top的在前面bottom的在后面
     */
    protected final ArrayList<ViewTuple> mSortedViews = new ArrayList<>();
    /**
     * 布局里view按移动优先级排序的数组，最高优先级的在前面
     */
    protected final ArrayList<ViewTuple> mLevelSortedViews = new ArrayList<>();

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes window insets through onWindowInsetChanged so that a change of insets drops the
        // cached scroll ranges.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {

            private static transient IpChange $ipChange;

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119026")) {
                    return (WindowInsetsCompat) ipChange.ipc$dispatch("119026", new Object[]{this, v, insets});
                }
                return SlideFrameLayout.this.onWindowInsetChanged(insets);
            }
        });
    }

    /**
     * Keeps the insets only when this view fits system windows, otherwise null. A change, compared
     * by reference, clears the range cache so the next layout rebuilds it. The insets are returned
     * as received, without being consumed.
     */
    private WindowInsetsCompat onWindowInsetChanged(final WindowInsetsCompat insets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119252")) {
            return (WindowInsetsCompat) ipChange.ipc$dispatch("119252", new Object[]{this, insets});
        }
        WindowInsetsCompat newInsets = null;

        if (ViewCompat.getFitsSystemWindows(this)) {
            // If we're set to fit system windows, keep the insets
            newInsets = insets;
        }

        if (newInsets != mLastInsets) {
            mLastInsets = newInsets;
            invalidateScrollRanges();
        }

        return insets;
    }

    /**
     * Stops a running fling or flyTo when the user touches down; the next FlingRunnable frame then
     * sees a finished scroller and calls onFlyFinished. Animations from freeFlyTo are not
     * interrupted.
     */
    public void abortScrollOnTouchDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119082")) {
            ipChange.ipc$dispatch("119082", new Object[]{this});
            return;
        }
        if (mIsFreeFly) {
            return;
        }
        if (mScroller != null) {
            mScroller.abortAnimation();
        }
    }

    /**
     * True from the start of any fly until the scroller finishes or is aborted.
     */
    public boolean isFling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119202")) {
            return (Boolean) ipChange.ipc$dispatch("119202", new Object[]{this});
        }
        return mScroller != null && !mScroller.isFinished();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119123")) {
            ipChange.ipc$dispatch("119123", new Object[]{this, canvas});
            return;
        }
        // In standalone mode, the top rows equal to the collapsed distance plus top padding are
        // clipped in local coordinates, so whatever has slid above the layout's original top is
        // not drawn. Example: with an offset of -40 and padding 8, drawing starts at y = 48.
        if (!mStandaloneSearchBar) {
            super.dispatchDraw(canvas);
        } else {
            int saveCount = canvas.save();
            canvas.clipRect(0, Math.abs(mOffsetTop) + getPaddingTop(), getRight(), getMeasuredHeight());
            super.dispatchDraw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Flings the offset with the given velocity between the constrained minimum and the maximum.
     */
    public boolean fling(int topMin, int topMax, float velocityY) {
        // Only the lower bound is clamped by constrainOffset, while topMax goes to the scroller as
        // given. Returns true when an animation was posted; otherwise onFlyFinished runs at once
        // and false is returned.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119137")) {
            return (Boolean) ipChange.ipc$dispatch("119137", new Object[]{this, topMin, topMax, velocityY});
        }
        topMin = constrainOffset(topMin);
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        mScroller.fling(0, getCurrentOffset(), 0, Math.round(velocityY), 0, 0, topMin, topMax);

        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Animates from the current offset to the clamped target over 300 ms, calling onScroll each
     * frame and onFlyFinished at the end. Returns false, after calling onFlyFinished, when the
     * scroller ends at once.
     */
    public boolean flyTo(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119144")) {
            return (Boolean) ipChange.ipc$dispatch("119144", new Object[]{this, offset});
        }
        offset = constrainOffset(offset);
        mIsFreeFly = false;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        mScroller.startScroll(0, getCurrentOffset(), 0, offset - getCurrentOffset(), 300);

        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            onFlyFinished();
            return false;
        }
    }

    /**
     * Same 300 ms animation as flyTo, but marked as free so that no onScroll or onFlyFinished
     * calls are made and touch-down does not abort it. On an immediate finish the flag is cleared
     * and false is returned.
     */
    public boolean freeFlyTo(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119147")) {
            return (Boolean) ipChange.ipc$dispatch("119147", new Object[]{this, offset});
        }
        offset = constrainOffset(offset);
        mIsFreeFly = true;
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }
        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }

        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        mScroller.startScroll(0, getCurrentOffset(), 0, offset - getCurrentOffset(), 300);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(SlideFrameLayout.this, mFlingRunnable);
            return true;
        } else {
            mIsFreeFly = false;
            return false;
        }

    }

    /**
     * Clearing the map is enough to mark the cache stale, because ensureScrollRanges rebuilds only
     * when the map is empty.
     */
    protected void invalidateScrollRanges() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119199")) {
            ipChange.ipc$dispatch("119199", new Object[]{this});
            return;
        }
        // Invalidate the scroll ranges...
        mLevelScrollRange.clear();
    }

    /**
     * Builds mLevelScrollRange from the measured visible children. First each level collects the
     * sum of its children's heights plus margins. Then, walking down from mMaxLevel, each level
     * stores the total of all levels at or above it, and the top level alone also gets the sum of
     * every child's pinBottom. Example: level 0 holds 50, level 1 holds 100, pinBottom sum 20
     * gives range[1] = 120 and range[0] = 150.
     */
    private void ensureScrollRanges() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119131")) {
            ipChange.ipc$dispatch("119131", new Object[]{this});
            return;
        }
        if (mLevelScrollRange.size() != 0) {
            return;
        }
        mLevelScrollRange.clear();
        // Starts at 0 rather than -1, so the cumulative loop always covers at least level 0.
        mMaxLevel = 0;
        int standaloneSearchBarHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams)child.getLayoutParams();
            final int height = child.getMeasuredHeight();
            final int currentLevel = lp.level;
            final int currentRange = mLevelScrollRange.get(currentLevel);
            mMaxLevel = mMaxLevel > currentLevel ? mMaxLevel : currentLevel;
            standaloneSearchBarHeight += lp.pinBottom;
            int btmRange = height + lp.topMargin + lp.bottomMargin;
            mLevelScrollRange.put(currentLevel, currentRange + btmRange);
        }
        int totalRange = 0;
        for (int i = mMaxLevel; i >= 0; i--) {
            totalRange += mLevelScrollRange.get(i);
            mLevelScrollRange.put(i, i == mMaxLevel ? totalRange + standaloneSearchBarHeight : totalRange);
        }
    }

    /**
     * Measures every visible child against the parent width and sums their heights, margins and
     * padding into the layout's own height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119242")) {
            ipChange.ipc$dispatch("119242", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        // Child heights may change here, so the range cache is dropped and rebuilt in onLayout.
        invalidateScrollRanges();

        int measuredState = 0;

        int childrenHeight = 0;
        int childrenWidth = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            final LayoutParams lp = (LayoutParams)child.getLayoutParams();
            childrenWidth = Math.max(childrenWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            childrenHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            measuredState = combineMeasuredStates(measuredState, child.getMeasuredState());
        }

        childrenWidth += (getPaddingLeft() + getPaddingRight());
        childrenHeight += (getPaddingTop() + getPaddingBottom());
        int minimumHeight = getSuggestedMinimumHeight();
        childrenHeight = Math.max(childrenHeight, minimumHeight);

        // Height is resolved against a spec of 0, which is UNSPECIFIED mode, so the layout always
        // takes its full content height whatever the parent allows; collapsing is done by offsets,
        // not by a smaller height. The child state is shifted into the height state bits.
        setMeasuredDimension(resolveSizeAndState(Math.max(childrenWidth, getSuggestedMinimumWidth()), widthMeasureSpec,
            measuredState), resolveSizeAndState(childrenHeight, 0, measuredState << 16));

        // onHeightChanged fires only when the summed content height differs from the previous
        // measure.
        if (childrenHeight != mLastHeight) {
            onHeightChanged();
        }

        mLastHeight = childrenHeight;
    }

    /**
     * Rebuilds the shared tuples, stacks the children, recomputes the ranges, then re-applies
     * mOffsetTop, because child.layout and tuple.clear have reset every child displacement to
     * zero.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119233")) {
            ipChange.ipc$dispatch("119233", new Object[]{this, changed, l, t, r, b});
            return;
        }
        final int count = getChildCount();
        // Both lists hold the same tuple objects and are reallocated only when the child count
        // changes; otherwise the existing tuples are reused and re-sorted.
        if (mSortedViews.size() != count) {
            mSortedViews.clear();
            mLevelSortedViews.clear();
            for (int i = 0; i < count; i++) {
                final ViewTuple tuple = new ViewTuple();
                mSortedViews.add(tuple);
                mLevelSortedViews.add(tuple);
            }
        }
        for (int i = 0; i < count; i++) {
            final ViewTuple tuple = mSortedViews.get(i);
            tuple.clear();
            tuple.view = getChildAt(i);
        }
        Collections.sort(mSortedViews, sViewComparator);
        Collections.sort(mLevelSortedViews, sLevelComparator);
        layoutChildViews(l, t, r, b);

        ensureScrollRanges();
        // getTop here is the position the parent has just given, before this layout's own offset
        // is applied; setOffset measures its shift from this value.
        mLayoutTop = getTop();
        setOffset(mOffsetTop);
    }

    /**
     * Places the visible children one under another in position order, full width inside the
     * padding, and records each tuple's start, height, level and pinBottom. GONE children keep
     * zero height, so they take no space and never collapse.
     */
    protected void layoutChildViews(int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119208")) {
            ipChange.ipc$dispatch("119208", new Object[]{this, l, t, r, b});
            return;
        }
        final int offsetLeft = getPaddingLeft();
        int width = r - l;
        int offsetRight = width - getPaddingRight();
        int childTop = getPaddingTop();
        int childCount = mSortedViews.size();
        for (int i = 0; i < childCount; i++) {
            final ViewTuple tuple = mSortedViews.get(i);
            View child = tuple.view;
            LayoutParams attr = ((LayoutParams)child.getLayoutParams());
            if (child.getVisibility() == View.GONE) {
                tuple.start = 0;
                tuple.height = 0;
                tuple.level = attr.level;
                tuple.pinBottom = 0;
                tuple.offset = 0;
            } else {
                child.layout(offsetLeft + attr.leftMargin, childTop + attr.topMargin,
                    offsetRight - attr.rightMargin, childTop + child.getMeasuredHeight());
                tuple.start = childTop;
                tuple.height = child.getMeasuredHeight() + attr.bottomMargin + attr.topMargin;
                tuple.level = attr.level;
                tuple.pinBottom = attr.pinBottom;
                tuple.offset = 0;
                childTop += child.getMeasuredHeight() + attr.bottomMargin;
            }
        }
    }

    /**
     * Empty hook for subclasses, called from onMeasure when the content height changes.
     */
    protected void onHeightChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119231")) {
            ipChange.ipc$dispatch("119231", new Object[]{this});
        }
    }

    /**
     * Returns the cumulative range for the given level, capped at mMaxLevel, stepping to lower
     * levels while the stored range is 0. With the ranges above, level 1 gives 120 and level 5 is
     * capped to 1, also 120.
     */
    public int getMaxRangeWithShowingLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119184")) {
            return (Integer) ipChange.ipc$dispatch("119184", new Object[]{this, level});
        }
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        level = level > mMaxLevel ? mMaxLevel : level;
        int range = mLevelScrollRange.get(level);
        while (range == 0 && level >= 0) {
            range = mLevelScrollRange.get(--level);
        }
        return range;
    }

    /**
     * Returns the cumulative range for the given level, stepping to higher levels while the stored
     * range is 0, or 0 when no ranges have been built yet.
     */
    public int getMinRangeWithShowingLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119194")) {
            return (Integer) ipChange.ipc$dispatch("119194", new Object[]{this, level});
        }
        if (mLevelScrollRange.size() == 0) {
            return 0;
        }
        int range = mLevelScrollRange.get(level);
        while (range == 0 && level <= mMaxLevel) {
            range = mLevelScrollRange.get(++level);
        }
        return range;
    }

    /**
     * Offset that collapses everything below the given level while keeping that level and the ones
     * above it. Example: range 120 and height 150 give -30.
     */
    public int getAlwaysShowLevelOffset(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119172")) {
            return (Integer) ipChange.ipc$dispatch("119172", new Object[]{this, level});
        }
        return getMaxRangeWithShowingLevel(level) - getHeight();
    }

    /**
     * Offset at which the given level starts to hide, corrected by the top padding;
     * constrainOffset uses it as the lower bound once a stay-on-screen level is set.
     */
    public int getAboutToHideLevelOffset(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119165")) {
            return (Integer) ipChange.ipc$dispatch("119165", new Object[]{this, level});
        }
        return getMinRangeWithShowingLevel(level) - getHeight() + getPaddingTop();
    }

    public int getCurrentOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119179")) {
            return (Integer) ipChange.ipc$dispatch("119179", new Object[]{this});
        }
        return mOffsetTop;
    }

    /**
     * Applies a new collapse offset. The value is clamped and negated into a positive collapse
     * amount, calChildrenOffset spreads that amount over the tuples, moveChildren applies the
     * child shifts, and then the whole layout is shifted so its top sits at mLayoutTop +
     * mOffsetTop.
     */
    public void setOffset(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119258")) {
            ipChange.ipc$dispatch("119258", new Object[]{this, pos});
            return;
        }
        // The hook runs before clamping, so it fires for any requested value that differs from the
        // current one, even if clamping brings it back to the same offset.
        if (mOffsetTop != pos) {
            onOffsetChanged();
        }
        pos = constrainOffset(pos);
        pos = -pos;
        int viewsCount = mLevelSortedViews.size();
        for (int i = 0; i < viewsCount; i++) {
            final ViewTuple tuple = mLevelSortedViews.get(i);
            tuple.newOffset = 0;
            tuple.tempOffset = 0;
        }
        calChildrenOffset(pos);
        mOffsetTop = -pos;
        moveChildren();
        // Moves the layout by the difference between the target and its current displacement.
        // Example: mLayoutTop 0, top now at -10, new offset -30 gives a shift of -20.
        ViewCompat.offsetTopAndBottom(this, mOffsetTop - (getTop() - mLayoutTop));
        notifyScrollChanged();
        if (mStandaloneSearchBar) {
            invalidate();
        }
        if (mAppBarMoveListner != null && mOffsetTop != mLastOffsetTop) {
            mAppBarMoveListner.onAppBarMove(mOffsetTop);
            mLastOffsetTop = mOffsetTop;
        }
    }

    /**
     * 手动通知系统Scroll回调进行状态改变，不改变XY的偏移量
     */
    private void notifyScrollChanged() {
        // Calls onScrollChanged with unchanged scroll values, so that scroll-change callbacks run
        // after the offset-based move.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119222")) {
            ipChange.ipc$dispatch("119222", new Object[]{this});
            return;
        }
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    // 初始化各优先级的item偏移量
    protected void calChildrenOffset(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119088")) {
            ipChange.ipc$dispatch("119088", new Object[]{this, pos});
            return;
        }
        // Takes the collapse amount from children in level order. Each child can absorb at most
        // its height minus pinBottom, and the remainder passes to the next one. Example: pos 130
        // with heights 50 then 100 and no pins gives 50 to the first child and 80 to the second.
        final int levelSize = mLevelSortedViews.size();
        for (int i = 0; i < levelSize; i++) {
            final ViewTuple tuple = mLevelSortedViews.get(i);
            if (tuple.view.getVisibility() == View.GONE) {
                continue;
            }
            // A pinBottom larger than the tuple height makes this negative, and pos then grows.
            final int offset = Math.min(tuple.height - tuple.pinBottom, pos);
            calViewNewOffsetBefore(tuple, offset);
            pos -= offset;
            if (pos <= 0) {
                break;
            }
        }
    }

    public void setStandaloneSearchBar(boolean standalone) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119260")) {
            ipChange.ipc$dispatch("119260", new Object[]{this, standalone});
            return;
        }
        mStandaloneSearchBar = standalone;
    }

    /**
     * Clamps an offset into [minOffset, 0]. minOffset is 0 until setStayOnScreenLevel is called,
     * which keeps the layout fully shown, and is never below -getHeight(). Example: with minOffset
     * -30, an input of -100 becomes -30 and 10 becomes 0.
     */
    protected int constrainOffset(int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119113")) {
            return (Integer) ipChange.ipc$dispatch("119113", new Object[]{this, pos});
        }
        int minOffset = mMinOffsetLevel == Integer.MAX_VALUE ? 0 : getAboutToHideLevelOffset(mMinOffsetLevel);
        minOffset = Math.max(-getHeight(), minOffset);
        if (pos <= minOffset) {
            pos = minOffset;
        } else if (pos >= 0) {
            pos = 0;
        }
        return pos;
    }

    /**
     * Sets the level whose about-to-hide offset becomes the lower bound in constrainOffset; it
     * takes effect on the next clamp.
     */
    public void setStayOnScreenLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119262")) {
            ipChange.ipc$dispatch("119262", new Object[]{this, level});
            return;
        }
        mMinOffsetLevel = level;
    }

    /*
     * 设置当前view的偏移量，并返回当前view在所有view中的排列位置小于它的所有游览是否可以减少
     */
    protected boolean calViewNewOffsetBefore(ViewTuple tuple, int topAfter) {
        // Adds topAfter to the displacement of every visible view stacked above the given tuple,
        // pushing them down over it while the whole layout moves up, so on screen only the given
        // tuple collapses. Returns whether any view lies above it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119100")) {
            return (Boolean) ipChange.ipc$dispatch("119100", new Object[]{this, tuple, topAfter});
        }
        final int viewsCount = mSortedViews.size();
        boolean canScroll = false;
        for (int i = 0; i < viewsCount; i++) {
            final ViewTuple childTuple = mSortedViews.get(i);
            if (childTuple.view.getVisibility() == View.GONE) {
                continue;
            }
            if (childTuple == tuple) {
                break;
            }
            canScroll = true;
            childTuple.newOffset = childTuple.tempOffset + topAfter;
            childTuple.tempOffset = childTuple.newOffset;
        }
        return canScroll;
    }

    /**
     * Applies each visible child's new displacement as a relative shift, in position order.
     */
    private void moveChildren() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119217")) {
            ipChange.ipc$dispatch("119217", new Object[]{this});
            return;
        }
        final int viewsCount = mSortedViews.size();
        for (int i = 0; i < viewsCount; i++) {
            final ViewTuple tuple = mSortedViews.get(i);
            if (tuple.view.getVisibility() == View.GONE) {
                continue;
            }
            if (tuple.newOffset != tuple.offset) {
                ViewCompat.offsetTopAndBottom(tuple.view, tuple.newOffset - tuple.offset);
                tuple.offset = tuple.newOffset;
                // A child with pinBottom whose bottom, measured from the layout's original top,
                // has moved above pinBottom is shifted again by an amount derived from that gap,
                // and its recorded offset is updated to match.
                if (tuple.pinBottom > 0 && (tuple.view.getBottom() + mOffsetTop) < tuple.pinBottom) {
                    tuple.newOffset = tuple.pinBottom - (tuple.view.getBottom() + mOffsetTop) - tuple.offset;
                    ViewCompat.offsetTopAndBottom(tuple.view, tuple.newOffset - tuple.offset);
                    tuple.offset = tuple.newOffset;
                }
            }
        }
        notifyScrollChanged();
    }

    /**
     * Default children span the full width and wrap their height, which fits the vertical
     * stacking.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119154")) {
            return (LayoutParams)ipChange.ipc$dispatch("119154", new Object[]{this});
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119157")) {
            return (LayoutParams)ipChange.ipc$dispatch("119157", new Object[]{this, attrs});
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119110")) {
            return (Boolean) ipChange.ipc$dispatch("119110", new Object[]{this, p});
        }
        // Only this class's LayoutParams pass, so other params are converted by
        // generateLayoutParams before a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119161")) {
            return (LayoutParams)ipChange.ipc$dispatch("119161", new Object[]{this, p});
        }
        return new LayoutParams(p);
    }

    /**
     * At most one listener is kept; a new call replaces it, and null stops notifications.
     */
    public void setAppBarMoveListner(AppBarMoveListner AppBarMoveListner) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119255")) {
            ipChange.ipc$dispatch("119255", new Object[]{this, AppBarMoveListner});
            return;
        }
        mAppBarMoveListner = AppBarMoveListner;
    }

    /**
     * Floor applied to each FlingRunnable frame; Integer.MIN_VALUE means no floor, so a fly ends
     * only when the scroller does.
     */
    protected int getMinFlyScrollOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119190")) {
            return (Integer) ipChange.ipc$dispatch("119190", new Object[]{this});
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Empty hook for subclasses, called after a non-free fly ends, including when fling or flyTo
     * finishes at once.
     */
    protected void onFlyFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119227")) {
            ipChange.ipc$dispatch("119227", new Object[]{this});
            return;
        }
    }

    /**
     * Empty hook for subclasses, called from setOffset before the new offset is applied.
     */
    protected void onOffsetChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119246")) {
            ipChange.ipc$dispatch("119246", new Object[]{this});
            return;
        }
    }

    /**
     * Empty hook for subclasses, called each frame of a non-free fly with the upward distance
     * moved in that frame; the value is 0 when the offset did not change.
     */
    protected void onScroll(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119249")) {
            ipChange.ipc$dispatch("119249", new Object[]{this, offset});
            return;
        }
    }
}
