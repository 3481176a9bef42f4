/*
 * Stacks four children from top to bottom and moves them as a vertical nested-scrolling parent: a
 * trans wrapper of set height, a header (top) wrapper, a tab wrapper and a view pager of lists.
 * onMeasure caches the children's heights, and when any height changes ensureOffsetValid rebuilds
 * the tab's allowed range and re-derives every offset from the pin state; onLayout then places
 * each child at the offset tied to its index. Vertical scrolls from the pages' recyclers arrive
 * through onNestedPreScroll and onNestedScroll and reach consumeScroll, which moves the tab and
 * pager together and clamps the header on its own. consumeScroll then updates the pin state and
 * reports through fireOffset. gotoTop and gotoFold make the same moves on request, either at once
 * or through a 300 ms animator, and recyclers are registered per page index so that setCurrent can
 * choose the one that scroll decisions consult.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView;
import com.taobao.android.searchbaseframe.eleshop.page.rtl.RtlViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Children are created only in init and are placed by the offsets kept here, not by FrameLayout
 * gravity; adding any further child makes layout throw.
 */
public class XslPageLayout extends FrameLayout implements NestedScrollingParent2 {
    /**
     * Each method below, other than the constructors, first asks AndroidInstantRuntime.support
     * whether a handler is registered for its key; if one is, the call goes through ipc$dispatch
     * and the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Pin states: TOP means the tab sits at mTabMaxOffset with the header fully shown, BOTTOM
     * means it sits at mTabMinOffset with the header folded, and DRAG is anything in between.
     * updatePinState sets the state from the tab offset.
     */
    public static final int PIN_STATE_BOTTOM = 2;
    public static final int PIN_STATE_DRAG = 1;
    public static final int PIN_STATE_TOP = 0;
    private static final String TAG = "XslPageLayout";
    private static final boolean VERBOSE = false;
    /**
     * Animator started by offsetToTop or offsetToFold; cancelAnimator stops it and clears this
     * field on every new touch-down.
     */
    private ValueAnimator mAnimator;
    /**
     * Height caches are the measured heights of the four children as of the last onMeasure;
     * checkHeightChanged compares them to detect layout changes.
     */
    private int mBottomHeightCache;
    /**
     * Y of the pager's top edge, normally the tab offset plus the tab height.
     */
    private int mBottomOffset;
    private OnOffsetChangedCallback mCallback;
    /**
     * The mLastFired fields are a snapshot of the values last passed to the callback; fireOffset
     * compares against them and stays silent when nothing has changed.
     */
    private int mLastFiredBottomHeightCache;
    private int mLastFiredBottomOffset;
    private int mLastFiredRecyclerIncludeOffset;
    private int mLastFiredTabHeightCache;
    private int mLastFiredTabMaxOffset;
    private int mLastFiredTabMinOffset;
    private int mLastFiredTabOffset;
    private int mLastFiredTopHeightCache;
    private int mLastFiredTopOffset;
    private int mLastFiredTransHeightCache;
    /**
     * Reused list of children that need a second, exact measure pass; it is cleared at the start
     * of each onMeasure.
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);
    /**
     * Starts as TOP, so the first ensureOffsetValid places the tab at its maximum offset with the
     * header fully expanded.
     */
    private int mPinState = 0;
    /**
     * Recyclers keyed by page index, filled by attachRecyclerView and emptied by
     * removeRecyclerView.
     */
    private final SparseArray<PartnerRecyclerView> mRecyclerViews = new SparseArray<>();
    /**
     * Child index 3, laid out at mBottomOffset.
     */
    private RtlViewPager mViewPager;
    /**
     * mTabMinOffset and mTabMaxOffset bound mTabOffset. Both are recomputed only in
     * ensureOffsetValid, and max is never below min.
     */
    private int mTabHeightCache;
    private int mTabMaxOffset;
    private int mTabMinOffset;
    private int mTabOffset;
    /**
     * Child index 2, laid out at mTabOffset.
     */
    private ShrinkNestedScrollView mTabWrapper;
    private int mTopHeightCache;
    private int mTopOffset;
    /**
     * Child index 1, laid out at mTopOffset, which ranges from trans height minus top height up to
     * 0.
     */
    private ShrinkNestedScrollView mTopWrapper;
    /**
     * Requested height of the trans wrapper (child index 0), applied through its layout params; it
     * starts at 0.
     */
    private int mTransHeight = 0;
    private int mTransHeightCache;
    private ShrinkNestedScrollView mTransWrapper;
    /**
     * Set to false whenever a cached height changes; ensureOffsetValid then recomputes the ranges
     * and offsets once and sets it back to true.
     */
    private boolean mValidOffset = false;
    /**
     * Receives only onPageSelected from the pager's listener installed in init.
     */
    private ViewPager.OnPageChangeListener mVPCallback;
    /**
     * The list whose scroll position decides whether the layout or the list takes a scroll; it is
     * null when no page is current or the current one was removed.
     */
    @Nullable
    private PartnerRecyclerView mCurrentRecycler = null;
    /**
     * Starts equal to the initial pin state, so the first fire is not triggered by the pin state
     * alone.
     */
    private int mLastFiredPinState = PIN_STATE_TOP;
    private int mTopPaddingBottom;
    private int mTopPaddingTop;

    /**
     * Source-only marker for int values that hold one of the PIN_STATE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface XSL_PIN_STATE {
    }

    /**
     * Arguments, in the order fireOffset passes them: tab offset minus max offset, the recycler
     * offset including the header collapse, trans height, top offset, top height, tab offset, tab
     * height, pager offset, pager height and pin state.
     */
    public interface OnOffsetChangedCallback {
        void onOffsetChanged(int value, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9, int value10);
    }

    /**
     * Reports whether content is at its upper limit. With trans 100 and top 300, max is 300 and
     * min is 100, so the result is true only while the tab is at 300.
     */
    public boolean isReachTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119721")) {
            return ((Boolean) ipChange.ipc$dispatch("119721", new Object[]{this})).booleanValue();
        }
        // When min equals max the tab cannot move, because the header is no taller than the trans
        // area, so only the current list's own scroll position matters.
        if (this.mTabMinOffset == this.mTabMaxOffset) {
            PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
            if (partnerRecyclerView == null || !partnerRecyclerView.canScrollVertically(-1)) {
                return true;
            }
            return false;
        } else if (this.mTabOffset == this.mTabMaxOffset) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports true when there is no current list or the current list cannot scroll further down.
     */
    public boolean isReachBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119716")) {
            return ((Boolean) ipChange.ipc$dispatch("119716", new Object[]{this})).booleanValue();
        }
        PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
        if (partnerRecyclerView == null || !partnerRecyclerView.canScrollVertically(1)) {
            return true;
        }
        return false;
    }

    public XslPageLayout(Context context) {
        this(context, null);
    }

    public XslPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in init, so the four children always exist before the layout is
     * measured.
     */
    public XslPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Adds the four children in a fixed order; getOffsetByIndex relies on that order for vertical
     * placement.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119712")) {
            ipChange.ipc$dispatch("119712", new Object[]{this});
            return;
        }
        Context context = getContext();
        this.mTransWrapper = new ShrinkNestedScrollView(context);
        this.mTopWrapper = new ShrinkNestedScrollView(context);
        this.mTabWrapper = new ShrinkNestedScrollView(context);
        this.mViewPager = new RtlViewPager(context);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the trans wrapper takes its height from
        // mTransHeight, the top and tab wrappers wrap their content, and the pager is given its
        // real height in onMeasure.
        addView(this.mTransWrapper, -1, this.mTransHeight);
        addView(this.mTopWrapper, -1, -2);
        addView(this.mTabWrapper, -1, -2);
        addView(this.mViewPager, -1, -1);
        // Without splitting, all pointers of a multi-touch gesture go to the child that received
        // the first one.
        setMotionEventSplittingEnabled(false);
        // Keeps one page on each side of the current one alive, so those pages' recyclers can stay
        // attached and scrollRecyclerToTop can move them.
        this.mViewPager.setOffscreenPageLimit(1);
        // Forwards page selection to mVPCallback and, when a page drag or settle begins, resets
        // lists other than the current one.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119383")) {
                    ipChange.ipc$dispatch("119383", new Object[]{this, Integer.valueOf(i), Float.valueOf(v), Integer.valueOf(i1)});
                }
            }

            @Override
            public void onPageSelected(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119393")) {
                    ipChange.ipc$dispatch("119393", new Object[]{this, Integer.valueOf(i)});
                } else if (XslPageLayout.this.mVPCallback != null) {
                    XslPageLayout.this.mVPCallback.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119378")) {
                    ipChange.ipc$dispatch("119378", new Object[]{this, Integer.valueOf(i)});
                } else if (i != 0 && XslPageLayout.this.getPinState() != 2) {
                    XslPageLayout.this.scrollRecyclerToTop();
                }
            }
        });
    }

    public void setVPCallback(ViewPager.OnPageChangeListener onPageChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119935")) {
            ipChange.ipc$dispatch("119935", new Object[]{this, onPageChangeListener});
            return;
        }
        this.mVPCallback = onPageChangeListener;
    }

    public OnOffsetChangedCallback getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119575")) {
            return (OnOffsetChangedCallback) ipChange.ipc$dispatch("119575", new Object[]{this});
        }
        return this.mCallback;
    }

    public void setCallback(OnOffsetChangedCallback onOffsetChangedCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119830")) {
            ipChange.ipc$dispatch("119830", new Object[]{this, onOffsetChangedCallback});
            return;
        }
        this.mCallback = onOffsetChangedCallback;
    }

    public ShrinkNestedScrollView getTransWrapper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119654")) {
            return (ShrinkNestedScrollView) ipChange.ipc$dispatch("119654", new Object[]{this});
        }
        return this.mTransWrapper;
    }

    public ShrinkNestedScrollView getTopWrapper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119646")) {
            return (ShrinkNestedScrollView) ipChange.ipc$dispatch("119646", new Object[]{this});
        }
        return this.mTopWrapper;
    }

    public ShrinkNestedScrollView getTabWrapper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119637")) {
            return (ShrinkNestedScrollView) ipChange.ipc$dispatch("119637", new Object[]{this});
        }
        return this.mTabWrapper;
    }

    public RtlViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119663")) {
            return (RtlViewPager) ipChange.ipc$dispatch("119663", new Object[]{this});
        }
        return this.mViewPager;
    }

    /**
     * Changes the trans wrapper's height through its layout params. The next onMeasure sees the
     * new height, invalidates the offsets and recomputes the tab range.
     */
    public void setTransHeight(int transHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119921")) {
            ipChange.ipc$dispatch("119921", new Object[]{this, Integer.valueOf(transHeight)});
            return;
        }
        this.mTransHeight = transHeight;
        this.mTransWrapper.getLayoutParams().height = this.mTransHeight;
        ShrinkNestedScrollView shrinkNestedScrollView = this.mTransWrapper;
        // Re-setting the same params object makes the view request a new layout, so the height
        // change takes effect.
        shrinkNestedScrollView.setLayoutParams(shrinkNestedScrollView.getLayoutParams());
    }

    public int getTransHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119651")) {
            return ((Integer) ipChange.ipc$dispatch("119651", new Object[]{this})).intValue();
        }
        return this.mTransHeight;
    }

    /**
     * Returns the laid-out height, which is 0 before the first layout and can differ from the
     * measured height cached in mTopHeightCache.
     */
    public int getTopHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119641")) {
            return ((Integer) ipChange.ipc$dispatch("119641", new Object[]{this})).intValue();
        }
        return this.mTopWrapper.getHeight();
    }

    public int getTabHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119628")) {
            return ((Integer) ipChange.ipc$dispatch("119628", new Object[]{this})).intValue();
        }
        return this.mTabWrapper.getHeight();
    }

    public int getViewPagerHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119672")) {
            return ((Integer) ipChange.ipc$dispatch("119672", new Object[]{this})).intValue();
        }
        return this.mViewPager.getHeight();
    }

    /**
     * Measures like FrameLayout with three changes: the top wrapper may be taller than this
     * layout, the pager always gets a second exact pass, and the pager's height is this layout's
     * height minus the trans and tab heights. For example, 1000 minus trans 100 minus tab 80 gives
     * a pager of 820. Offsets are then revalidated so that onLayout has current values.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119773")) {
            ipChange.ipc$dispatch("119773", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        int maxHeight = 0;
        int maxWidth = 0;
        int childCount = getChildCount();
        // 1073741824 is MeasureSpec.EXACTLY. When both dimensions are exact, MATCH_PARENT children
        // already have the right size from the first pass and are not measured again, apart from
        // the pager.
        boolean measureMatchParentChildren = !(View.MeasureSpec.getMode(widthMeasureSpec) == 1073741824 && View.MeasureSpec.getMode(heightMeasureSpec) == 1073741824);
        this.mMatchParentChildren.clear();
        int maxMeasuredWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // the top wrapper is measured with an unspecified height so it can be taller than this layout
                if (child == this.mTopWrapper) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, View.MeasureSpec.makeMeasureSpec(0, 0), 0);
                } else {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                // The variable is named maxMeasuredWidth but accumulates the children's combined
                // measured states. The height state is shifted left by 16 before use in
                // resolveSizeAndState.
                maxMeasuredWidth = combineMeasuredStates(maxMeasuredWidth, child.getMeasuredState());
                // The pager is always measured a second time, because its height depends on the
                // other children's measured heights, which are known only after this loop.
                if (child == this.mViewPager) {
                    this.mMatchParentChildren.add(child);
                } else if (measureMatchParentChildren && (lp.width == -1 || lp.height == -1)) {
                    this.mMatchParentChildren.add(child);
                }
            }
        }
        // The result is the largest child plus padding, raised to the suggested minimum and then
        // to the foreground drawable's minimum.
        int maxHeight2 = Math.max(maxHeight + getPaddingTopWithForeground() + getPaddingBottomWithForeground(), getSuggestedMinimumHeight());
        int maxWidth2 = Math.max(maxWidth + getPaddingLeftWithForeground() + getPaddingRightWithForeground(), getSuggestedMinimumWidth());
        Drawable drawable = getForeground();
        if (drawable != null) {
            maxHeight2 = Math.max(maxHeight2, drawable.getMinimumHeight());
            maxWidth2 = Math.max(maxWidth2, drawable.getMinimumWidth());
        }
        setMeasuredDimension(resolveSizeAndState(maxWidth2, widthMeasureSpec, maxMeasuredWidth), resolveSizeAndState(maxHeight2, heightMeasureSpec, maxMeasuredWidth << 16));
        int count = this.mMatchParentChildren.size();
        // In the second pass, MATCH_PARENT widths become exact widths less padding and margins,
        // never below 0; other widths come from getChildMeasureSpec.
        if (count >= 1) {
            for (int i2 = 0; i2 < count; i2++) {
                View child2 = this.mMatchParentChildren.get(i2);
                MarginLayoutParams lp2 = (MarginLayoutParams) child2.getLayoutParams();
                int childWidthMeasureSpec = lp2.width == -1 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeftWithForeground() - getPaddingRightWithForeground() - lp2.leftMargin - lp2.rightMargin), 1073741824) : getChildMeasureSpec(widthMeasureSpec, getPaddingLeftWithForeground() + getPaddingRightWithForeground() + lp2.leftMargin + lp2.rightMargin, lp2.width);
                // the view pager fills the height left below the trans and tab wrappers
                int childHeightMeasureSpec = child2 == this.mViewPager ? View.MeasureSpec.makeMeasureSpec((getMeasuredHeight() - this.mTransWrapper.getMeasuredHeight()) - this.mTabWrapper.getMeasuredHeight(), 1073741824) : lp2.height == -1 ? View.MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTopWithForeground() - getPaddingBottomWithForeground() - lp2.topMargin - lp2.bottomMargin), 1073741824) : getChildMeasureSpec(heightMeasureSpec, getPaddingTopWithForeground() + getPaddingBottomWithForeground() + lp2.topMargin + lp2.bottomMargin, lp2.height);
                child2.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
        // Order matters here: the caches must take the new heights before ensureOffsetValid
        // decides whether to recompute.
        checkHeightChanged();
        ensureOffsetValid();
    }

    /**
     * Copies each of the four measured heights into its cache and clears mValidOffset on any
     * difference; the recomputing itself is left to ensureOffsetValid.
     */
    private void checkHeightChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119496")) {
            ipChange.ipc$dispatch("119496", new Object[]{this});
            return;
        }
        if (this.mTransHeightCache != this.mTransWrapper.getMeasuredHeight()) {
            this.mTransHeightCache = this.mTransWrapper.getMeasuredHeight();
            this.mValidOffset = false;
        }
        if (this.mTopHeightCache != this.mTopWrapper.getMeasuredHeight()) {
            this.mTopHeightCache = this.mTopWrapper.getMeasuredHeight();
            this.mValidOffset = false;
        }
        if (this.mTabHeightCache != this.mTabWrapper.getMeasuredHeight()) {
            this.mTabHeightCache = this.mTabWrapper.getMeasuredHeight();
            this.mValidOffset = false;
        }
        if (this.mBottomHeightCache != this.mViewPager.getMeasuredHeight()) {
            this.mBottomHeightCache = this.mViewPager.getMeasuredHeight();
            this.mValidOffset = false;
        }
    }

    /**
     * Recomputes the range and then the offsets from the current pin state. With trans 100, top
     * 300 and tab 80, max is 300 and min is 100. TOP gives tab 300, top 0 and pager 380. BOTTOM
     * gives tab 100, top -200 and pager 180. DRAG keeps the old tab offset, clamped into the new
     * range. Only fields change here; the views move in the onLayout that follows.
     */
    private void ensureOffsetValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119543")) {
            ipChange.ipc$dispatch("119543", new Object[]{this});
        } else if (!this.mValidOffset) {
            // The tab may rest no higher than the trans area's bottom, and no lower than the
            // taller of the trans area and the header.
            this.mTabMaxOffset = Math.max(this.mTransHeightCache, this.mTopHeightCache);
            this.mTabMinOffset = this.mTransHeightCache;
            this.mValidOffset = true;
            int i = this.mPinState;
            if (i == PIN_STATE_TOP) {
                this.mTabOffset = this.mTabMaxOffset;
                this.mTopOffset = this.mTabOffset - this.mTopHeightCache;
                this.mBottomOffset = this.mTabOffset + this.mTabHeightCache;
            } else if (i == PIN_STATE_DRAG) {
                this.mTabOffset = constrainTabOffset(this.mTabOffset);
                this.mTopOffset = this.mTabOffset - this.mTopHeightCache;
                this.mBottomOffset = this.mTabOffset + this.mTabHeightCache;
            } else {
                this.mTabOffset = this.mTransHeightCache;
                this.mTopOffset = this.mTabOffset - this.mTopHeightCache;
                this.mBottomOffset = this.mTransHeightCache + this.mTabHeightCache;
            }
            // Reports the new geometry at once, because listeners are otherwise told only when a
            // scroll or a move calls fireOffset.
            fireOffset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119769")) {
            ipChange.ipc$dispatch("119769", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        layoutChildren(l, t, r, b);
    }

    /**
     * Centres each child horizontally inside the padding, shifted by its left margin minus its
     * right margin. Vertical placement ignores padding, margins and gravity and uses the stored
     * offset for the child's index.
     */
    void layoutChildren(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119725")) {
            ipChange.ipc$dispatch("119725", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        int count = getChildCount();
        int parentLeft = getPaddingLeftWithForeground();
        int parentRight = (right - left) - getPaddingRightWithForeground();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = ((((parentRight - parentLeft) - width) / 2) + parentLeft) + lp.leftMargin - lp.rightMargin;
                int childRight = childLeft + width;
                // The top from the offset means a relayout keeps the scroll positions set by the
                // offset methods.
                int childTop = getOffsetByIndex(i);
                child.layout(childLeft, childTop, childRight, childTop + height);
            }
        }
    }

    /**
     * Index 0, the trans wrapper, is always at 0, while indexes 1 to 3 map to the top, tab and
     * pager offsets. A fifth child makes layout throw.
     */
    private int getOffsetByIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119586")) {
            return ((Integer) ipChange.ipc$dispatch("119586", new Object[]{this, Integer.valueOf(index)})).intValue();
        } else if (index != 0) {
            if (index == 1) {
                return this.mTopOffset;
            } else if (index == 2) {
                return this.mTabOffset;
            } else if (index == 3) {
                return this.mBottomOffset;
            } else {
                // Reached only when a child beyond the four created in init has been added.
                throw new IllegalStateException("You can't add view to XslPageLayout");
            }
        }
        return 0;
    }

    /**
     * These padding helpers return plain padding; the foreground adds nothing here.
     */
    private int getPaddingRightWithForeground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119608") ? ((Integer) ipChange.ipc$dispatch("119608", new Object[]{this})).intValue() : getPaddingRight();
    }

    private int getPaddingBottomWithForeground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119596") ? ((Integer) ipChange.ipc$dispatch("119596", new Object[]{this})).intValue() : getPaddingBottom();
    }

    private int getPaddingTopWithForeground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119611") ? ((Integer) ipChange.ipc$dispatch("119611", new Object[]{this})).intValue() : getPaddingTop();
    }

    private int getPaddingLeftWithForeground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "119605") ? ((Integer) ipChange.ipc$dispatch("119605", new Object[]{this})).intValue() : getPaddingLeft();
    }

    /**
     * Sets vertical padding on the header wrapper; the changed height reaches the offsets through
     * the next measure pass.
     */
    public void setTopPaddings(int top, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119909")) {
            ipChange.ipc$dispatch("119909", new Object[]{this, Integer.valueOf(top), Integer.valueOf(bottom)});
            return;
        }
        this.mTopPaddingTop = top;
        this.mTopPaddingBottom = bottom;
        this.mTopWrapper.setPadding(0, top, 0, bottom);
    }

    public void setTopBackground(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119887")) {
            ipChange.ipc$dispatch("119887", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.mTopWrapper.setBackgroundColor(color);
    }

    public void setTabBackground(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119877")) {
            ipChange.ipc$dispatch("119877", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.mTabWrapper.setBackgroundColor(color);
    }

    /**
     * Never intercepts, so children keep every event. A touch-down (masked action 0) halts any
     * running top or fold animation and any fling-driven nested scroll, so the new gesture starts
     * from wherever those left the layout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119767")) {
            return ((Boolean) ipChange.ipc$dispatch("119767", new Object[]{this, event})).booleanValue();
        }
        if (MotionEventCompat.getActionMasked(event) == 0) {
            cancelAnimator();
            stopAllNestScroll();
        }
        return false;
    }

    /**
     * Cancelling leaves the offsets and pin state at the last animation frame, and clearing the
     * field keeps a later cancel from acting on a finished animator.
     */
    protected void cancelAnimator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119486")) {
            ipChange.ipc$dispatch("119486", new Object[]{this});
            return;
        }
        ValueAnimator valueAnimator = this.mAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.mAnimator = null;
        }
    }

    /**
     * Type 1 is ViewCompat.TYPE_NON_TOUCH, so only fling-driven nested scrolling is stopped on the
     * three wrappers and the current list.
     */
    private void stopAllNestScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119950")) {
            ipChange.ipc$dispatch("119950", new Object[]{this});
            return;
        }
        this.mTopWrapper.stopNestedScroll(1);
        this.mTabWrapper.stopNestedScroll(1);
        this.mTransWrapper.stopNestedScroll(1);
        PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
        if (partnerRecyclerView != null) {
            partnerRecyclerView.stopNestedScroll(1);
        }
    }

    /**
     * Upward content scroll (dy > 0) is taken by the layout first, folding the header before the
     * list moves. With tab 300, min 100 and dy 250, the layout consumes 200 and the list scrolls
     * the remaining 50. Downward scroll expands the layout only once the current list is at its
     * top or no list is current.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119792")) {
            ipChange.ipc$dispatch("119792", new Object[]{this, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed, Integer.valueOf(type)});
        } else if (dy > 0) {
            consumed[1] = consumeScroll(dy);
        } else {
            PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
            if (partnerRecyclerView == null || !partnerRecyclerView.canScrollVertically(-1)) {
                consumed[1] = consumeScroll(dy);
                return;
            }
            // Here the list scrolls itself, so nothing moves in the layout. The call still lets
            // fireOffset pick up the list's changed scroll offset.
            fireOffset();
        }
    }

    /**
     * Handles what the scrolling child left over. The layout consumes it when there is no current
     * list, when the scroll came from the current list, or when that list is already at its top or
     * detached. Otherwise the scroll came from another child, such as a wrapper, and the leftover
     * is passed into the scrolled current list.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119801")) {
            ipChange.ipc$dispatch("119801", new Object[]{this, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)});
            return;
        }
        PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
        if (partnerRecyclerView == null || target == partnerRecyclerView || !partnerRecyclerView.canScrollVertically(-1) || !this.mCurrentRecycler.isAttachedToWindow()) {
            int consumed = consumeScroll(dyUnconsumed);
            // When neither the child nor the layout moved, the current list is stopped so that a
            // fling at a limit does not keep running without effect.
            if (this.mCurrentRecycler != null && consumed == 0 && dyConsumed == 0) {
                this.mCurrentRecycler.stopScroll();
                return;
            }
            return;
        }
        this.mCurrentRecycler.scrollBy(0, dyUnconsumed);
    }

    /**
     * Moves the tab and pager by the clamped part of dy and returns that part with dy's sign. With
     * tab 300, min 100 and dy 250, the new offset is max(50, 100) = 100, and 200 is returned and
     * applied. With tab 100 and dy -30, the tab goes to 130 and -30 is returned.
     */
    private int consumeScroll(int dy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119536")) {
            return ((Integer) ipChange.ipc$dispatch("119536", new Object[]{this, Integer.valueOf(dy)})).intValue();
        } else if (dy == 0) {
            return 0;
        } else {
            int newOffset = constrainTabOffset(this.mTabOffset - dy);
            int consume = this.mTabOffset - newOffset;
            // Tab and pager always shift by the same amount, which keeps the pager directly below
            // the tab.
            offsetTab(-consume);
            offsetBottom(-consume);
            // The header is clamped on its own from its current offset. From top 0 with dy 250 and
            // a range of [-200, 0], it goes to -200, so it can reach its limit at a different time
            // than the tab.
            int newOffset2 = constrainTopOffset(this.mTopOffset - dy);
            offsetTop(-(this.mTopOffset - newOffset2));
            updatePinState();
            return consume;
        }
    }

    /**
     * Min is tested before max. When the two are equal, which happens when the header is no taller
     * than the trans area, the state is always BOTTOM once this runs.
     */
    private void updatePinState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119959")) {
            ipChange.ipc$dispatch("119959", new Object[]{this});
            return;
        } else if (this.mTabOffset == this.mTabMinOffset) {
            this.mPinState = PIN_STATE_BOTTOM;
        } else if (this.mTabOffset == this.mTabMaxOffset) {
            this.mPinState = PIN_STATE_TOP;
        } else {
            this.mPinState = PIN_STATE_DRAG;
        }
        fireOffset();
    }

    /**
     * Brings the tab back to its maximum offset. Each animation frame moves by the difference from
     * the current tab offset, so moves made elsewhere during the animation are absorbed rather
     * than doubled.
     */
    private void offsetToTop(boolean anim) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119757")) {
            ipChange.ipc$dispatch("119757", new Object[]{this, Boolean.valueOf(anim)});
            return;
        }
        cancelAnimator();
        if (anim) {
            this.mAnimator = ValueAnimator.ofInt(this.mTabOffset, this.mTabMaxOffset);
            this.mAnimator.setDuration(300L);
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119433")) {
                        ipChange.ipc$dispatch("119433", new Object[]{this, animation});
                        return;
                    }
                    int offset = ((Integer) animation.getAnimatedValue()).intValue() - XslPageLayout.this.mTabOffset;
                    XslPageLayout.this.offsetTab(offset);
                    XslPageLayout.this.offsetBottom(offset);
                    // The header follows the tab, clamped: with trans 100, top 300 and a frame at
                    // tab 200, the header goes to -100.
                    int newTop = XslPageLayout.this.constrainTopOffset(XslPageLayout.this.mTabOffset - XslPageLayout.this.mTopHeightCache);
                    XslPageLayout.this.offsetTop(-(XslPageLayout.this.mTopOffset - newTop));
                    XslPageLayout.this.updatePinState();
                }
            });
            this.mAnimator.start();
            return;
        }
        // The immediate path puts the tab at max and moves the header straight to offset 0.
        int offset = this.mTabMaxOffset - this.mTabOffset;
        offsetTab(offset);
        offsetBottom(offset);
        offsetTop(-this.mTopOffset);
        updatePinState();
    }

    /**
     * Stops flings, sends other lists to their top and then sends the current list to its top
     * before expanding. If the current list is detached, the method returns without moving the
     * layout.
     */
    public void gotoTop(boolean anim) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119693")) {
            ipChange.ipc$dispatch("119693", new Object[]{this, Boolean.valueOf(anim)});
            return;
        }
        stopAllNestScroll();
        scrollRecyclerToTop();
        PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
        if (partnerRecyclerView != null) {
            if (!partnerRecyclerView.isAttachedToWindow()) {
                return;
            }
            this.mCurrentRecycler.stopScroll();
            // -2147483647 asks for the largest upward scroll an int allows, so the list goes as
            // far up as it can.
            this.mCurrentRecycler.scrollBy(0, -2147483647);
        }
        offsetToTop(anim);
    }

    /**
     * Same as gotoTop(false): the move is immediate, with no animation.
     */
    public void gotoTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119707")) {
            ipChange.ipc$dispatch("119707", new Object[]{this});
            return;
        }
        gotoTop(false);
    }

    /**
     * Mirror of offsetToTop toward mTabMinOffset. The immediate path clamps the header to its
     * lowest allowed offset, for example 100 - 300 = -200.
     */
    private void offsetToFold(boolean anim) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119751")) {
            ipChange.ipc$dispatch("119751", new Object[]{this, Boolean.valueOf(anim)});
            return;
        }
        cancelAnimator();
        if (anim) {
            this.mAnimator = ValueAnimator.ofInt(this.mTabOffset, this.mTabMinOffset);
            this.mAnimator.setDuration(300L);
            this.mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "119337")) {
                        ipChange.ipc$dispatch("119337", new Object[]{this, animation});
                        return;
                    }
                    int offset = ((Integer) animation.getAnimatedValue()).intValue() - XslPageLayout.this.mTabOffset;
                    XslPageLayout.this.offsetTab(offset);
                    XslPageLayout.this.offsetBottom(offset);
                    int newTop = XslPageLayout.this.constrainTopOffset(XslPageLayout.this.mTabOffset - XslPageLayout.this.mTopHeightCache);
                    XslPageLayout.this.offsetTop(-(XslPageLayout.this.mTopOffset - newTop));
                    XslPageLayout.this.updatePinState();
                }
            });
            this.mAnimator.start();
            return;
        }
        int offset = this.mTabMinOffset - this.mTabOffset;
        offsetTab(offset);
        offsetBottom(offset);
        int newOffset = constrainTopOffset(-2147483647);
        offsetTop(-(this.mTopOffset - newOffset));
        updatePinState();
    }

    /**
     * Folds at once after stopping flings, but unlike gotoFold it leaves every list's scroll
     * position as it is.
     */
    public void pinFold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119819")) {
            ipChange.ipc$dispatch("119819", new Object[]{this});
            return;
        }
        stopAllNestScroll();
        offsetToFold(false);
    }

    /**
     * Same sequence as gotoTop, but ends folded; a detached current list again cancels the move.
     */
    public void gotoFold(boolean anim) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119680")) {
            ipChange.ipc$dispatch("119680", new Object[]{this, Boolean.valueOf(anim)});
            return;
        }
        stopAllNestScroll();
        scrollRecyclerToTop();
        PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
        if (partnerRecyclerView != null) {
            if (!partnerRecyclerView.isAttachedToWindow()) {
                return;
            }
            this.mCurrentRecycler.stopScroll();
            this.mCurrentRecycler.scrollBy(0, -2147483647);
        }
        offsetToFold(anim);
    }

    public void gotoFold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119687")) {
            ipChange.ipc$dispatch("119687", new Object[]{this});
            return;
        }
        gotoFold(false);
    }

    public int getPinState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119618")) {
            return ((Integer) ipChange.ipc$dispatch("119618", new Object[]{this})).intValue();
        }
        return this.mPinState;
    }

    /**
     * Keeps the header offset within [trans height - top height, 0]. With trans 100 and top 300,
     * -250 becomes -200 and 20 becomes 0. When the header is shorter than the trans area the lower
     * bound is positive, and that bound is returned for any input; with trans 100 and top 60 the
     * result is always 40.
     */
    private int constrainTopOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119523")) {
            return ((Integer) ipChange.ipc$dispatch("119523", new Object[]{this, Integer.valueOf(offset)})).intValue();
        }
        int min = this.mTransHeightCache - this.mTopHeightCache;
        if (min > 0) {
            return min;
        }
        if (offset < min) {
            return min;
        }
        if (offset > 0) {
            return 0;
        }
        return offset;
    }

    /**
     * Clamps into [mTabMinOffset, mTabMaxOffset]. Because max is the larger of trans and top
     * heights, it is never below min.
     */
    private int constrainTabOffset(int offset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119503")) {
            return ((Integer) ipChange.ipc$dispatch("119503", new Object[]{this, Integer.valueOf(offset)})).intValue();
        }
        int i = this.mTabMinOffset;
        if (offset < i) {
            return i;
        }
        int i2 = this.mTabMaxOffset;
        if (offset > i2) {
            return i2;
        }
        return offset;
    }

    /**
     * Absolute form of offsetTab. It moves only the tab wrapper, leaving the pager, the pin state
     * and the callback untouched, so callers must keep the other offsets consistent themselves.
     */
    public void setTabOffset(int tabOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119881")) {
            ipChange.ipc$dispatch("119881", new Object[]{this, Integer.valueOf(tabOffset)});
            return;
        }
        int offset = tabOffset - this.mTabOffset;
        if (offset != 0) {
            ViewCompat.offsetTopAndBottom(this.mTabWrapper, offset);
            // onScrollChanged is called with unchanged scroll values, so View's scroll-change
            // handling and any override run after the child moves, even though this layout's own
            // scroll position stays the same.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mTabOffset = tabOffset;
        }
    }

    /**
     * Relative move of the header wrapper; a zero delta does nothing.
     */
    public void offsetTop(int delta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119761")) {
            ipChange.ipc$dispatch("119761", new Object[]{this, Integer.valueOf(delta)});
        } else if (delta != 0) {
            ViewCompat.offsetTopAndBottom(this.mTopWrapper, delta);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mTopOffset += delta;
        }
    }

    /**
     * Absolute form of offsetTop, again with no pin state update or callback.
     */
    public void setTopOffset(int topOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119901")) {
            ipChange.ipc$dispatch("119901", new Object[]{this, Integer.valueOf(topOffset)});
            return;
        }
        int offset = topOffset - this.mTopOffset;
        if (offset != 0) {
            ViewCompat.offsetTopAndBottom(this.mTopWrapper, offset);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mTopOffset = topOffset;
        }
    }

    /**
     * Relative tab move used by consumeScroll and the animators; the pager must be moved by the
     * same delta separately.
     */
    public void offsetTab(int delta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119744")) {
            ipChange.ipc$dispatch("119744", new Object[]{this, Integer.valueOf(delta)});
        } else if (delta != 0) {
            ViewCompat.offsetTopAndBottom(this.mTabWrapper, delta);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mTabOffset += delta;
        }
    }

    /**
     * Absolute form of offsetBottom; it moves only the pager.
     */
    public void setBottomOffset(int bottomOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119828")) {
            ipChange.ipc$dispatch("119828", new Object[]{this, Integer.valueOf(bottomOffset)});
            return;
        }
        int offset = bottomOffset - this.mBottomOffset;
        if (offset != 0) {
            ViewCompat.offsetTopAndBottom(this.mViewPager, offset);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mBottomOffset = bottomOffset;
        }
    }

    /**
     * Relative pager move that keeps mBottomOffset equal to the pager's shifted position.
     */
    public void offsetBottom(int delta) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119736")) {
            ipChange.ipc$dispatch("119736", new Object[]{this, Integer.valueOf(delta)});
        } else if (delta != 0) {
            ViewCompat.offsetTopAndBottom(this.mViewPager, delta);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.mBottomOffset += delta;
        }
    }

    /**
     * Computes two derived values and calls the callback only when one of nine tracked values
     * differs from the last call.
     */
    public void fireOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119552")) {
            ipChange.ipc$dispatch("119552", new Object[]{this});
            return;
        }
        OnOffsetChangedCallback onOffsetChangedCallback = this.mCallback;
        if (onOffsetChangedCallback != null) {
            // Zero when fully expanded and negative while folding; with max 300 and tab 100 it is
            // -200.
            int maxOffset = this.mTabOffset - this.mTabMaxOffset;
            PartnerRecyclerView partnerRecyclerView = this.mCurrentRecycler;
            // List scroll plus header collapse: a list scrolled 500 with the tab 200 below max
            // gives 700. With no current list, only the collapse of 200 is reported.
            int recyclerOffset = partnerRecyclerView != null ? partnerRecyclerView.getTotalScrollOffset() - maxOffset : -maxOffset;
            int i = this.mTransHeightCache;
            // only notify when something changed since the last callback
            if (i != this.mLastFiredTransHeightCache || this.mTopOffset != this.mLastFiredTopOffset || this.mTopHeightCache != this.mLastFiredTopHeightCache || this.mTabOffset != this.mLastFiredTabOffset || this.mTabHeightCache != this.mLastFiredTabHeightCache || this.mBottomOffset != this.mLastFiredBottomOffset || this.mBottomHeightCache != this.mLastFiredBottomHeightCache || this.mPinState != this.mLastFiredPinState || this.mLastFiredRecyclerIncludeOffset != recyclerOffset) {
                // The snapshot is stored before the call, so a fireOffset reached again from
                // inside the callback sees no change and does not fire twice.
                this.mLastFiredRecyclerIncludeOffset = recyclerOffset;
                int i2 = this.mTransHeightCache;
                this.mLastFiredTransHeightCache = i2;
                this.mLastFiredTopOffset = this.mTopOffset;
                this.mLastFiredTopHeightCache = this.mTopHeightCache;
                this.mLastFiredTabOffset = this.mTabOffset;
                this.mLastFiredTabHeightCache = this.mTabHeightCache;
                this.mLastFiredBottomOffset = this.mBottomOffset;
                this.mLastFiredBottomHeightCache = this.mBottomHeightCache;
                this.mLastFiredPinState = this.mPinState;
                onOffsetChangedCallback.onOffsetChanged(maxOffset, recyclerOffset, i2, this.mLastFiredTopOffset, this.mLastFiredTopHeightCache, this.mLastFiredTabOffset, this.mLastFiredTabHeightCache, this.mLastFiredBottomOffset, this.mLastFiredBottomHeightCache, this.mLastFiredPinState);
            }
        }
    }

    /**
     * Registers the list for a page index and replaces any list already stored there. A
     * RecyclerView that is not a PartnerRecyclerView fails the cast with ClassCastException.
     * mCurrentRecycler is not changed, so a replaced current list stays current until setCurrent
     * is called.
     */
    public void attachRecyclerView(int index, RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119469")) {
            ipChange.ipc$dispatch("119469", new Object[]{this, Integer.valueOf(index), recyclerView});
            return;
        }
        this.mRecyclerViews.put(index, (PartnerRecyclerView) recyclerView);
    }

    /**
     * Removes the page's list and clears the current list if it was the one removed; an index with
     * no list changes nothing.
     */
    public void removeRecyclerView(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119824")) {
            ipChange.ipc$dispatch("119824", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        RecyclerView toRemove = this.mRecyclerViews.get(index);
        if (toRemove != null) {
            this.mRecyclerViews.remove(index);
        }
        if (toRemove == this.mCurrentRecycler) {
            this.mCurrentRecycler = null;
        }
    }

    public void setCurrent(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119833")) {
            ipChange.ipc$dispatch("119833", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // An index with no registered list leaves no current list, so the scroll methods then
        // treat content as being at both its top and its bottom.
        this.mCurrentRecycler = this.mRecyclerViews.get(index);
        fireOffset();
    }

    public RecyclerView getRecycler(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119621")) {
            return (RecyclerView) ipChange.ipc$dispatch("119621", new Object[]{this, Integer.valueOf(index)});
        }
        return this.mRecyclerViews.get(index);
    }

    public void scrollRecyclerToTop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119825")) {
            ipChange.ipc$dispatch("119825", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.mRecyclerViews.size(); i++) {
            RecyclerView recyclerView = this.mRecyclerViews.valueAt(i);
            // The current list and detached lists are skipped; each list reset is stopped first so
            // a running fling does not carry on after the jump.
            if (recyclerView != this.mCurrentRecycler && recyclerView.isAttachedToWindow()) {
                recyclerView.stopScroll();
                recyclerView.scrollBy(0, -2147483647);
            }
        }
    }

    /**
     * Unless the layout is folded, the target page's list is sent to its top before switching, so
     * that it starts at the top while the header is showing.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119836")) {
            ipChange.ipc$dispatch("119836", new Object[]{this, Integer.valueOf(item), Boolean.valueOf(smoothScroll)});
            return;
        }
        if (getPinState() != PIN_STATE_BOTTOM) {
            RecyclerView recyclerView = this.mRecyclerViews.get(item);
            if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                recyclerView.scrollBy(0, -2147483647);
            }
        }
        this.mViewPager.setCurrentItem(item, smoothScroll);
    }

    /**
     * Current y of the pager's top edge, as last set by the offset methods or ensureOffsetValid.
     */
    public int getBottomOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119563")) {
            return ((Integer) ipChange.ipc$dispatch("119563", new Object[]{this})).intValue();
        }
        return this.mBottomOffset;
    }

    /**
     * Below API 21 the fling is refused. Otherwise the decision is passed to ViewGroup's
     * implementation, and false is returned if that method is missing at runtime.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119779")) {
            return ((Boolean) ipChange.ipc$dispatch("119779", new Object[]{this, target, Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 21) {
            return false;
        } else {
            try {
                return super.onNestedFling(target, velocityX, velocityY, consumed);
            } catch (NoSuchMethodError e) {
                Log.e(TAG, "ViewParent " + this + " does not implement interface method onNestedFling", e);
                return false;
            }
        }
    }

    /**
     * Same guard as onNestedFling, so this layout never consumes a fling before its child does.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119784")) {
            return ((Boolean) ipChange.ipc$dispatch("119784", new Object[]{this, target, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 21) {
            return false;
        } else {
            try {
                return super.onNestedPreFling(target, velocityX, velocityY);
            } catch (NoSuchMethodError e) {
                Log.e(TAG, "ViewParent " + this + " does not implement interface method onNestedPreFling", e);
                return false;
            }
        }
    }

    /**
     * Nothing needs recording when a nested scroll starts, because each scroll step reads the
     * current list directly.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119808")) {
            ipChange.ipc$dispatch("119808", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)});
        }
    }

    /**
     * 2 is SCROLL_AXIS_VERTICAL, and the test is for equality, so a mask naming both axes is
     * refused. Touch scrolls and flings are accepted alike.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119811")) {
            return ((Boolean) ipChange.ipc$dispatch("119811", new Object[]{this, child, target, Integer.valueOf(axes), Integer.valueOf(type)})).booleanValue();
        } else if (axes == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No snapping happens when a scroll ends; the layout stays wherever the last step left it, and
     * the pin state stays as updatePinState last set it.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119816")) {
            ipChange.ipc$dispatch("119816", new Object[]{this, target, Integer.valueOf(type)});
        }
    }
}
