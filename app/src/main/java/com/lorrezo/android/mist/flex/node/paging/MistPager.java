/*
 * A horizontally scrolling container that snaps its content to whole pages, can loop endlessly,
 * and reports page changes to a listener. All pages live inside one MistContainerView content view
 * that reloadViews installs, and page i starts at i times getInternalWidth(), which is either the
 * view width or a fixed, density-scaled page width. Touches pass through dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent; a fling snaps through adjustPositionX, and a plain
 * release posts mScrollerTask, which snaps to the nearest page. onScrollChanged records the
 * offset, wraps it in loop mode, re-lays pages that come into view and calls updateCurrentPage,
 * which maps the offset back to a view index. Each method first checks the static $ipChange hook
 * and, when that hook supports the method's key, hands the call to it instead of running the body.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

import androidx.core.widget.ScrollerCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MistPager extends HorizontalScrollView implements IPager {
    private static transient IpChange $ipChange;
    /**
     * Delay in milliseconds, equal to the 50 ms used when mScrollerTask is posted or re-posted.
     */
    static final int FLING_DELAY = 50;
    /**
     * When true, onTouchEvent lets the parent intercept again on up or cancel, and on move while
     * the content sits at either edge.
     */
    boolean enableChildOfViewPager;
    /**
     * Switches every index conversion between plain view indexes and virtual indexes, which have
     * one extra slot before the first page and one after the last.
     */
    boolean loopScrollEnable;
    /**
     * View index of the current page, never a virtual index; written by setCurrentPage,
     * updateCurrentPage and reloadViews.
     */
    int mCurrentPage;
    /**
     * Last horizontal offset that onScrollChanged processed; in loop mode this is the offset after
     * wrapping, and updateCurrentPage reads it.
     */
    int mLastContentOffset;
    IPager.OnPageChangedListener mOnPageChangedListener;
    ScrollAppearanceDelegate.OnScrollListener mOnScrollListener;
    MistContainerView mParent;
    /**
     * When true, reloadViews keeps the offset, the current page and the layout of a content view
     * it reuses.
     */
    protected boolean isAppx;
    /**
     * Scales fling velocities both for the real fling and for getFlingCount.
     */
    protected float mFlingFactor;
    /**
     * Fraction of a page that the scaled fling distance must exceed before getFlingCount counts
     * another page.
     */
    protected float mTriggerOffset;
    /**
     * Scroll offset captured on ACTION_DOWN, -1 before the first touch; onScrollChanged shifts it
     * along with each loop wrap so adjustPositionX compares pages within one coordinate range.
     */
    int mScrollOffsetOnTouchDown;
    /**
     * Offset at which the current animated scroll started, -1 if none has started; shifted with
     * loop wraps so the animator keeps moving from the wrapped position.
     */
    int mAutoScrollAnimationOnStart;
    /**
     * When false, onTouchEvent and onInterceptTouchEvent return false at once and touches never
     * mark mIsTouching.
     */
    boolean mManualScrollEnable;
    /**
     * True from down until up or cancel; auto scrolling is skipped while it is set, and visible
     * indexes are updated immediately instead of being posted.
     */
    boolean mIsTouching;
    /**
     * Set inside fling(), which runs during super.onTouchEvent on release; cleared only after
     * dispatch finishes, so onTouchEvent can still read it for the same gesture.
     */
    boolean mIsFling;
    /**
     * Virtual indexes whose pages have already been placed; setVisibleIndexes moves only indexes
     * not yet in this set.
     */
    Set<Integer> mVisibleIndexes;
    /**
     * Page index last chosen by mScrollerTask when it snaps.
     */
    int mActiveFeature;
    /**
     * False until the first onLayout after a reload, which then restores mCurrentPage; reloadViews
     * clears it.
     */
    boolean init;
    int childrenCount;
    /**
     * Duration in milliseconds of the ValueAnimator-driven scrolls.
     */
    long animationDuration;
    /**
     * Main-thread handler that carries deferred setVisibleIndexes calls; reloadViews drops
     * anything still pending on it.
     */
    Handler mSetVisibleIndexedHandler;
    /**
     * Computed on attach from WindowUtil.findInterceptRecursive for HorizontalScrollView; when
     * true, each intercept check asks the parent not to intercept.
     */
    private boolean needIntercept;
    /**
     * Fixed page size set through setInternalPageSize, NaN when unset; only the width slot is
     * read, by getInternalWidth.
     */
    private float[] internalPageSize;
    private int lastPage;
    /**
     * Gate for listener calls in updateCurrentPage; setCurrentPage sets it from its argument, and
     * each page-aligned offset that updateCurrentPage handles sets it to true.
     */
    boolean notifyOnSwitch;
    /**
     * Second scroller that receives the same scaled fling so mScrollerTask can poll its progress.
     */
    ScrollerCompat mCustomScroller;
    Runnable mScrollerTask;

    public MistPager(Context context) {
        this(context, (AttributeSet) null);
    }

    public MistPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isAppx = false;
        this.mFlingFactor = 0.15f;
        this.mTriggerOffset = 0.25f;
        this.mScrollOffsetOnTouchDown = -1;
        this.mAutoScrollAnimationOnStart = -1;
        this.mManualScrollEnable = true;
        this.mIsTouching = false;
        this.mIsFling = false;
        this.mVisibleIndexes = new HashSet();
        this.mActiveFeature = 0;
        this.init = false;
        this.childrenCount = 0;
        this.animationDuration = 300;
        this.mSetVisibleIndexedHandler = new Handler(Looper.getMainLooper());
        this.needIntercept = false;
        // NaN marks both dimensions as unset, so getInternalWidth falls back to the view width.
        this.internalPageSize = new float[]{Float.NaN, Float.NaN};
        this.lastPage = 0;
        this.notifyOnSwitch = false;
        // Value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO.
        setImportantForAccessibility(2);
        this.mCustomScroller = ScrollerCompat.create(context, new DecelerateInterpolator());
        // Built through an overridable factory so a subclass can supply a different snap task.
        this.mScrollerTask = createScrollerTask();
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The runnable polls mCustomScroller and, once it has stopped, snaps to the page nearest to
     * the current offset.
     */
    protected Runnable createScrollerTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80051")) {
            return (Runnable) ipChange.ipc$dispatch("80051", new Object[]{this});
        }
        return new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "80376")) {
                    ipChange.ipc$dispatch("80376", new Object[]{this});
                    return;
                }
                // While the scroller still yields offsets, the task scrolls to its position and
                // posts itself again after 50 ms; a finished or aborted scroller leads straight to
                // the snap.
                if (MistPager.this.mCustomScroller.isFinished() || !MistPager.this.mCustomScroller.computeScrollOffset()) {
                    // fling finished: snap to the nearest page
                    int scrollX = MistPager.this.getScrollX();
                    int internalWidth = MistPager.this.getInternalWidth();
                    // Adding half a page rounds to the nearest page; with width 300, scrollX 460
                    // gives 610 / 300 = 2, so the target is 600, and scrollX 440 gives 590 / 300 =
                    // 1, so the target is 300.
                    MistPager.this.mActiveFeature = (scrollX + (internalWidth / 2)) / internalWidth;
                    int targetX = MistPager.this.mActiveFeature * internalWidth;
                    MistPager.this.smoothScrollToRect(targetX);
                    KbdLog.d("paging end fling!!!!!");
                    return;
                }
                MistPager.this.scrollTo(MistPager.this.mCustomScroller.getCurrX(), MistPager.this.mCustomScroller.getCurrY());
                MistPager.this.postDelayed(this, 50);
            }
        };
    }

    public void setEnableChildOfViewPager(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80248")) {
            ipChange.ipc$dispatch("80248", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.enableChildOfViewPager = enable;
    }

    public boolean isEnableChildOfViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80114")) {
            return ((Boolean) ipChange.ipc$dispatch("80114", new Object[]{this})).booleanValue();
        }
        return this.enableChildOfViewPager;
    }

    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80123")) {
            ipChange.ipc$dispatch("80123", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Evaluated again on every attach, so moving the view into another hierarchy refreshes the
        // flag.
        this.needIntercept = WindowUtil.findInterceptRecursive(this, HorizontalScrollView.class) != null;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80130")) {
            ipChange.ipc$dispatch("80130", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The first layout after a reload scrolls to the stored page now that sizes are known, and
        // enables listener calls from then on.
        if (!this.init) {
            this.init = true;
            setCurrentPage(this.mCurrentPage, true);
        }
    }

    /**
     * Runs the built-in fling with the scaled velocity, then adjustPositionX starts a smooth
     * scroll toward the snapped page.
     */
    public void fling(int velocityX) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80069")) {
            ipChange.ipc$dispatch("80069", new Object[]{this, Integer.valueOf(velocityX)});
            return;
        }
        super.fling((int) (((float) velocityX) * this.mFlingFactor));
        adjustPositionX(velocityX);
        int internalWidth = getInternalWidth();
        // The custom scroller is given the same scaled velocity, clamped between 0 and the content
        // width minus one page, with half a page of overscroll; getChildAt(0) is the content view.
        this.mCustomScroller.fling(getScrollX(), getScrollY(), (int) (((float) velocityX) * this.mFlingFactor), 0, 0, Math.max(0, getChildAt(0).getWidth() - internalWidth), 0, 0, internalWidth / 2, 0);
        this.mIsFling = true;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80163")) {
            return ((Boolean) ipChange.ipc$dispatch("80163", new Object[]{this, motionEvent})).booleanValue();
        } else if (!this.mManualScrollEnable) {
            return false;
        } else {
            int actionMasked = motionEvent.getActionMasked();
            // The superclass runs first so that on release (action 1) a fling has already set
            // mIsFling before the check below.
            boolean onTouchEvent = super.onTouchEvent(motionEvent);
            // A release that does not fling posts the snap task, so the content still settles on a
            // whole page.
            if (onTouchEvent && actionMasked == 1 && !this.mIsFling) {
                postDelayed(this.mScrollerTask, 50);
            }
            // Action codes: 1 is up, 2 is move, 3 is cancel.
            switch (actionMasked) {
                case 1:
                case 3:
                    if (this.enableChildOfViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                    break;
                case 2:
                    // At the left or right edge the parent may intercept again, so an outer pager
                    // can take over the drag.
                    if (this.enableChildOfViewPager && (isScrollToLeft() || isScrollToRight())) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
            }
            return onTouchEvent;
        }
    }

    private boolean isScrollToRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80119")) {
            return ((Boolean) ipChange.ipc$dispatch("80119", new Object[]{this})).booleanValue();
        }
        // Compares the right edge of the last child, which is the content view, with the right
        // edge of the visible area.
        return getChildAt(getChildCount() - 1).getRight() == getScrollX() + getWidth();
    }

    private boolean isScrollToLeft() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80116")) {
            return ((Boolean) ipChange.ipc$dispatch("80116", new Object[]{this})).booleanValue();
        }
        return getScrollX() == 0;
    }

    /**
     * Acts only when the last offset lies exactly on a page boundary, so partial scrolls never
     * change the page.
     */
    void updateCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80355")) {
            ipChange.ipc$dispatch("80355", new Object[]{this});
            return;
        }
        int internalWidth = getInternalWidth();
        if (internalWidth > 0 && this.mLastContentOffset % internalWidth == 0) {
            // The integer division is exact because of the alignment check; in loop mode with
            // width 300, offset 600 gives virtual index 2, which is view index 1.
            int viewIndexForVirtualIndex = viewIndexForVirtualIndex(Math.round((float) (this.mLastContentOffset / internalWidth)));
            int currentPage = this.mCurrentPage;
            // With notifications on, only a real change updates the fields, and the listener call
            // is posted so it runs after the scroll callback returns.
            if (this.notifyOnSwitch && currentPage != viewIndexForVirtualIndex) {
                this.lastPage = currentPage;
                this.mCurrentPage = viewIndexForVirtualIndex;
                post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "80397")) {
                            ipChange.ipc$dispatch("80397", new Object[]{this});
                        } else if (MistPager.this.mOnPageChangedListener != null) {
                            MistPager.this.mOnPageChangedListener.onPageChanged(MistPager.this.lastPage, MistPager.this.mCurrentPage);
                        }
                    }
                });
            } else if (!this.notifyOnSwitch) {
                // With notifications off, the page is updated silently even when it has not
                // changed.
                this.lastPage = this.mCurrentPage;
                this.mCurrentPage = viewIndexForVirtualIndex;
            }
            // After the first aligned offset, later page changes always notify.
            this.notifyOnSwitch = true;
        }
    }

    /**
     * The animated path animates the distance from the current offset rather than absolute
     * positions; start 900 and x 1200 animate 0 to 300, so a frame value of 150 scrolls to 1050.
     */
    void smoothScrollToRectWithAnim(int x, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80340")) {
            ipChange.ipc$dispatch("80340", new Object[]{this, Integer.valueOf(x), Boolean.valueOf(animated)});
        } else if (animated) {
            this.mAutoScrollAnimationOnStart = getScrollX();
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, x - this.mAutoScrollAnimationOnStart});
            animator.setDuration(this.animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "80369")) {
                        ipChange.ipc$dispatch("80369", new Object[]{this, valueAnimator});
                        return;
                    }
                    // Reads the field on every frame, so when onScrollChanged shifts it during a
                    // loop wrap, the next frame continues from the wrapped offset.
                    MistPager.this.scrollTo(MistPager.this.mAutoScrollAnimationOnStart + ((Integer) valueAnimator.getAnimatedValue()).intValue(), MistPager.this.getScrollY());
                }
            });
            animator.start();
        } else {
            // The non-animated path uses HorizontalScrollView.smoothScrollTo, which still scrolls
            // smoothly but with the platform timing.
            smoothScrollTo(x, getScrollY());
        }
    }

    void smoothScrollToRect(int x) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80333")) {
            ipChange.ipc$dispatch("80333", new Object[]{this, Integer.valueOf(x)});
            return;
        }
        smoothScrollToRectWithAnim(x, false);
    }

    /**
     * Returns a signed page count: ceil(|v| × factor / pageWidth − trigger). With page 300, v 1500
     * gives 225 / 300 − 0.25 = 0.5, so 1; v 4000 gives 2; v 400 gives −0.05, so 0; negative
     * velocities give the same magnitude with a minus sign.
     */
    int getFlingCount(int velocity, int pageWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80088")) {
            return ((Integer) ipChange.ipc$dispatch("80088", new Object[]{this, Integer.valueOf(velocity), Integer.valueOf(pageWidth)})).intValue();
        }
        if (velocity == 0) {
            return 0;
        }
        int direction = velocity > 0 ? 1 : -1;
        return (int) (direction * Math.ceil(velocity * direction * this.mFlingFactor / pageWidth - this.mTriggerOffset));
    }

    /**
     * Does nothing until at least one page exists.
     */
    protected void adjustPositionX(int velocityX) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80026")) {
            ipChange.ipc$dispatch("80026", new Object[]{this, Integer.valueOf(velocityX)});
        } else if (this.childrenCount > 0) {
            // Nearest page to the current offset, used when the fling is too weak to count.
            int currentPage = Math.round(((float) getScrollX()) * 1.0f / getInternalWidth());
            int touchDownPage = Math.round(((float) this.mScrollOffsetOnTouchDown) * 1.0f / getInternalWidth());
            // Clamped to ±1, so a fling moves at most one page away from the page under the finger
            // at touch-down.
            int flingCount = Math.max(-1, Math.min(1, getFlingCount(velocityX, getInternalWidth())));
            if (flingCount != 0) {
                // With width 300, touch-down at 600 (page 2) and velocity −3000, getFlingCount
                // gives −2, clamped to −1, so the target is page 1 at offset 300.
                currentPage = touchDownPage + flingCount;
            }
            // Negative pages become 0 first; without loop, safeTargetPosition also caps the page
            // at the last one.
            scrollToPage(safeTargetPosition(Math.max(currentPage, 0), this.childrenCount));
        }
    }

    public void setLoopScrollEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80280")) {
            ipChange.ipc$dispatch("80280", new Object[]{this, Boolean.valueOf(enable)});
            return;
        }
        this.loopScrollEnable = enable;
    }

    public boolean getLoopScrollEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80105")) {
            return ((Boolean) ipChange.ipc$dispatch("80105", new Object[]{this})).booleanValue();
        }
        return this.loopScrollEnable;
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80055")) {
            return ((Boolean) ipChange.ipc$dispatch("80055", new Object[]{this, motionEvent})).booleanValue();
        }
        // Masking with 255 keeps only the action code, as getActionMasked does.
        int action = motionEvent.getAction() & 255;
        if (action == 0) {
            // A new touch stops any fling on the custom scroller and records the offset that
            // adjustPositionX measures from.
            this.mCustomScroller.abortAnimation();
            this.mScrollOffsetOnTouchDown = getScrollX();
            if (this.mManualScrollEnable) {
                this.mIsTouching = true;
            }
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        // Cleared after super.dispatchTouchEvent, because onTouchEvent for this same event must
        // still see the fling flag.
        if (action == 1 || action == 3) {
            this.mIsTouching = false;
            this.mIsFling = false;
        }
        return dispatchTouchEvent;
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80127")) {
            return ((Boolean) ipChange.ipc$dispatch("80127", new Object[]{this, motionEvent})).booleanValue();
        } else if (!this.mManualScrollEnable) {
            return false;
        } else {
            // Repeated on every intercept check, because a parent may reset the disallow request
            // between gestures.
            if (this.needIntercept && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(motionEvent);
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80144")) {
            ipChange.ipc$dispatch("80144", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener receives the raw offsets before any loop wrapping.
        if (this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(this, l, t, oldl, oldt);
        }
        int scrollX = getScrollX();
        // Also runs for jumps of a page or more, such as the nested callback caused by the wrap's
        // own scrollTo, where the offset already equals mLastContentOffset.
        if (this.mLastContentOffset != scrollX || Math.abs(l - oldl) >= getInternalWidth()) {
            int internalWidth = getInternalWidth();
            // Width of one full cycle of real pages; with 3 pages of 300 the cycle is 900, and
            // valid offsets span the virtual slots 0 to 4.
            int loopWidth = this.childrenCount * internalWidth;
            if (this.loopScrollEnable) {
                // wrap the scroll position around to keep the loop seamless
                if (scrollX < internalWidth && this.mLastContentOffset > scrollX) {
                    // Moving left into the first slot jumps one cycle right; offset 250 becomes
                    // 1150, where slot 3 is the same view as slot 0, so nothing appears to move.
                    scrollX += loopWidth;
                    // The touch-down and animation start offsets move with the content, so
                    // snapping and running animations stay correct after the jump.
                    this.mScrollOffsetOnTouchDown += loopWidth;
                    this.mLastContentOffset = scrollX;
                    if (this.mAutoScrollAnimationOnStart >= 0) {
                        this.mAutoScrollAnimationOnStart += loopWidth;
                    }
                    scrollTo(scrollX, getScrollY());
                } else if (scrollX <= loopWidth || this.mLastContentOffset >= scrollX) {
                    this.mLastContentOffset = scrollX;
                } else {
                    // Moving right past one cycle jumps one cycle left; 950 becomes 50.
                    scrollX -= loopWidth;
                    this.mLastContentOffset = scrollX;
                    this.mScrollOffsetOnTouchDown -= loopWidth;
                    if (this.mAutoScrollAnimationOnStart >= 0) {
                        this.mAutoScrollAnimationOnStart -= loopWidth;
                    }
                    scrollTo(scrollX, getScrollY());
                }
                float scrollPos = ((float) scrollX) * 1.0f;
                float pageWidth = (float) internalWidth;
                float pageOffset = scrollPos / pageWidth;
                final HashSet visibleIndexes = new HashSet();
                // The pages on each side of the offset are visible; 1150 / 300 = 3.83 gives slots
                // 3 and 4.
                visibleIndexes.add(Integer.valueOf((int) Math.floor((double) pageOffset)));
                visibleIndexes.add(Integer.valueOf((int) Math.ceil((double) pageOffset)));
                // When scrolling right with pages narrower than the view, the page under the right
                // edge is added as well.
                if (l > oldl && Math.floor((double) pageOffset) < ((double) this.childrenCount) && getWidth() != getInternalWidth()) {
                    visibleIndexes.add(Integer.valueOf((int) Math.floor((double) ((scrollX + getWidth()) * 1.0f / pageWidth))));
                }
                if (this.mIsTouching) {
                    // While a finger is down the pages are placed immediately; otherwise the
                    // update is posted, and reloadViews can cancel it.
                    setVisibleIndexes(visibleIndexes);
                } else {
                    this.mSetVisibleIndexedHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "79993")) {
                                ipChange.ipc$dispatch("79993", new Object[]{this});
                                return;
                            }
                            MistPager.this.setVisibleIndexes(visibleIndexes);
                        }
                    });
                }
            } else {
                // Without loop no page is moved, and only the offset is recorded.
                this.mLastContentOffset = scrollX;
            }
            // Runs after mLastContentOffset is updated, since updateCurrentPage reads it.
            updateCurrentPage();
        }
    }

    /**
     * In loop mode slot 0 maps to the last view and slot count+1 to the first; with 3 pages, 0→2,
     * 2→1 and 4→0.
     */
    int viewIndexForVirtualIndex(int virtualIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80359")) {
            return ((Integer) ipChange.ipc$dispatch("80359", new Object[]{this, Integer.valueOf(virtualIndex)})).intValue();
        } else if (!this.loopScrollEnable) {
            return virtualIndex;
        } else {
            if (virtualIndex == 0) {
                return this.childrenCount - 1;
            }
            if (virtualIndex == this.childrenCount + 1) {
                return 0;
            }
            return virtualIndex - 1;
        }
    }

    /**
     * Inverse mapping for view indexes 0 to count−1; without loop both index spaces are the same.
     */
    int virtualIndexForViewIndex(int viewIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80363")) {
            return ((Integer) ipChange.ipc$dispatch("80363", new Object[]{this, Integer.valueOf(viewIndex)})).intValue();
        } else if (this.loopScrollEnable) {
            return viewIndex + 1;
        } else {
            return viewIndex;
        }
    }

    /**
     * Only the list size is used, and a new content view is created.
     */
    public void setChildren(List<DisplayNode> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80207")) {
            ipChange.ipc$dispatch("80207", new Object[]{this, list});
            return;
        }
        reloadViews(list.size(), (ViewGroup) null);
    }

    public void setChildren(int count, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80217")) {
            ipChange.ipc$dispatch("80217", new Object[]{this, Integer.valueOf(count), viewGroup});
            return;
        }
        reloadViews(count, viewGroup);
    }

    /**
     * Rebuilds the pager for count pages inside viewGroup when it is a MistContainerView,
     * otherwise inside a new one, and resets paging state.
     */
    void reloadViews(int count, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80180")) {
            ipChange.ipc$dispatch("80180", new Object[]{this, Integer.valueOf(count), viewGroup});
            return;
        }
        if (!this.isAppx) {
            this.mLastContentOffset = 0;
            this.mCurrentPage = 0;
        }
        // Drops setVisibleIndexes calls posted for the earlier content.
        this.mSetVisibleIndexedHandler.removeCallbacksAndMessages((Object) null);
        // Makes the next onLayout restore the current page.
        this.init = false;
        this.childrenCount = count;
        boolean reused = true;
        if (viewGroup instanceof MistContainerView) {
            this.mParent = (MistContainerView) viewGroup;
        } else {
            this.mParent = new MistContainerView(getContext());
            reused = false;
        }
        // A content view already attached as this pager's child is kept; in this branch reused is
        // always true, since a newly created view has no parent, so appx mode skips the restore in
        // onLayout.
        if (getChildCount() > 0 && this.mParent.getParent() == this) {
            if (this.isAppx) {
                this.init = reused;
            }
        } else {
            if (this.isAppx) {
                reused = false;
            }
            if (getChildCount() > 0) {
                removeAllViews();
            }
            // The content view is detached from any other parent first, because a view can have
            // only one parent.
            if (this.mParent.getParent() != null) {
                ((ViewGroup) this.mParent.getParent()).removeView(this.mParent);
            }
            addView(this.mParent);
        }
        // Without reuse, every page's virtual index is marked visible, so in loop mode each child
        // is placed at its slot.
        if (!this.isAppx || !reused) {
            this.mLastContentOffset = 0;
            this.mCurrentPage = 0;
            HashSet indexes = new HashSet();
            for (int index = 0; index < count; index++) {
                indexes.add(Integer.valueOf(virtualIndexForViewIndex(index)));
            }
            setVisibleIndexes(indexes);
        }
    }

    /**
     * Rectangle of the page at the given index, in virtual slots when looping; with width 300,
     * index 2 gives left 600 and right 900. Before measurement the page width falls back to
     * layoutParams.width.
     */
    Rect rectForIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80170")) {
            return (Rect) ipChange.ipc$dispatch("80170", new Object[]{this, Integer.valueOf(index)});
        }
        int internalWidth = getInternalWidth();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        Rect rect = new Rect(0, 0, internalWidth <= 0 ? layoutParams.width : internalWidth, layoutParams.height);
        rect.offset(rect.width() * index, 0);
        return rect;
    }

    /**
     * Only indexes that are newly visible are moved, and only in loop mode, where each child is
     * laid out at its virtual slot so the same view can appear at either end.
     */
    void setVisibleIndexes(Set<Integer> set) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80325")) {
            ipChange.ipc$dispatch("80325", new Object[]{this, set});
            return;
        }
        Set newIndexes = new HashSet(set);
        newIndexes.removeAll(this.mVisibleIndexes);
        if (this.loopScrollEnable) {
            Iterator it = newIndexes.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) it.next()).intValue();
                Rect rectForIndex = rectForIndex(intValue);
                View childAt = this.mParent.getChildAt(viewIndexForVirtualIndex(intValue));
                if (childAt == null) {
                    // A missing child is logged and skipped, and the remaining pages are still
                    // placed.
                    KbdLog.e("setVisibleIndexes fail. mParent.count:" + this.mParent.getChildCount() + ", viewIndex:" + viewIndexForVirtualIndex(intValue));
                } else {
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    if (layoutParams instanceof MistContainerView.LayoutParams) {
                        MistContainerView.LayoutParams params = (MistContainerView.LayoutParams) layoutParams;
                        // The container's layout params are moved to the slot as well, and the
                        // child is laid out from their updated bounds.
                        params.move(rectForIndex);
                        childAt.layout(params.left, params.top, params.right, params.bottom);
                    } else {
                        childAt.layout(rectForIndex.left, rectForIndex.top, rectForIndex.right, rectForIndex.bottom);
                    }
                }
            }
        }
        // The whole set is replaced, so indexes that scrolled out will be moved again when they
        // return.
        this.mVisibleIndexes.clear();
        this.mVisibleIndexes.addAll(set);
    }

    /**
     * Loop mode returns the position unchanged; otherwise it is clamped into 0 to count−1.
     */
    int safeTargetPosition(int position, int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80186")) {
            return ((Integer) ipChange.ipc$dispatch("80186", new Object[]{this, Integer.valueOf(position), Integer.valueOf(count)})).intValue();
        } else if (this.loopScrollEnable) {
            return position;
        } else {
            if (position < 0) {
                return 0;
            }
            return position >= count ? count - 1 : position;
        }
    }

    void scrollToPage(int page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80191")) {
            ipChange.ipc$dispatch("80191", new Object[]{this, Integer.valueOf(page)});
        } else {
            // Jumps with the non-animated smooth scroll to the page's left edge, using the index
            // as given.
            smoothScrollToRect(rectForIndex(page).left);
        }
    }

    public void autoScrollToPrevious() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80044")) {
            ipChange.ipc$dispatch("80044", new Object[]{this});
        } else if (!this.mIsTouching) {
            // In loop mode the +1 turns the previous view index into its virtual slot; from page 0
            // this is slot 0, the copy of the last page, and the wrap in onScrollChanged follows.
            int page = this.mCurrentPage - 1;
            if (this.loopScrollEnable) {
                page++;
            } else if (page < 0) {
                // Without loop, going back from the first page wraps to the last.
                page = this.childrenCount - 1;
            }
            smoothScrollToRectWithAnim(rectForIndex(page).left, true);
        }
    }

    public void scrollToPage(int page, boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80198")) {
            ipChange.ipc$dispatch("80198", new Object[]{this, Integer.valueOf(page), Boolean.valueOf(animated)});
            return;
        }
        // Converts the view index to its virtual slot in loop mode; without loop a negative page
        // selects the last page, and safeTargetPosition caps large ones.
        if (this.loopScrollEnable) {
            page++;
        } else if (page < 0) {
            page = this.childrenCount - 1;
        }
        smoothScrollToRectWithAnim(rectForIndex(safeTargetPosition(page, this.childrenCount)).left, true);
    }

    public int getCurrentPage() {
        IpChange ipChange = $ipChange;
        // Returns a view index, even in loop mode.
        return AndroidInstantRuntime.support(ipChange, "80084") ? ((Integer) ipChange.ipc$dispatch("80084", new Object[]{this})).intValue() : this.mCurrentPage;
    }

    /**
     * Jumps without animation; the notify flag decides whether later page changes reach the
     * listener.
     */
    public void setCurrentPage(int page, boolean notify) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80236")) {
            ipChange.ipc$dispatch("80236", new Object[]{this, Integer.valueOf(page), Boolean.valueOf(notify)});
            return;
        }
        this.notifyOnSwitch = notify;
        this.mCurrentPage = page;
        // The rectangle is computed before any posting, so on an unmeasured view it uses
        // layoutParams.width as the page width.
        final Rect rectForIndex = rectForIndex(this.loopScrollEnable ? virtualIndexForViewIndex(page) : page);
        if (getWidth() == 0) {
            // not laid out yet, scroll once the view has a size
            post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "80387")) {
                        ipChange.ipc$dispatch("80387", new Object[]{this});
                        return;
                    }
                    MistPager.this.scrollTo(rectForIndex.left, MistPager.this.getScrollY());
                }
            });
        } else {
            scrollTo(rectForIndex.left, getScrollY());
        }
    }

    public void setScrollAnimDuration(float duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80305")) {
            ipChange.ipc$dispatch("80305", new Object[]{this, Float.valueOf(duration)});
            return;
        }
        // Converts seconds to milliseconds: 0.45 gives 450, and any result of 0 or less, such as
        // from 0.0004, falls back to 300.
        this.animationDuration = (long) Math.round(duration * 1000.0f);
        if (this.animationDuration <= 0) {
            this.animationDuration = 300;
        }
    }

    public void setScrollEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80314")) {
            ipChange.ipc$dispatch("80314", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // Affects only touch handling; the auto-scroll and scrollToPage calls still work.
        this.mManualScrollEnable = enabled;
    }

    public void autoScrollToNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80035")) {
            ipChange.ipc$dispatch("80035", new Object[]{this});
        } else if (!this.mIsTouching) {
            // In loop mode the two increments give the virtual slot of the next view; with 3
            // pages, from page 2 this is slot 4, the copy of the first page.
            int page = this.mCurrentPage + 1;
            if (this.loopScrollEnable) {
                page++;
            } else if (page == this.childrenCount) {
                // Without loop, advancing past the last page wraps to the first.
                page = 0;
            }
            smoothScrollToRectWithAnim(rectForIndex(page).left, true);
        }
    }

    public void setOnPageChangedListener(IPager.OnPageChangedListener onPageChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80290")) {
            ipChange.ipc$dispatch("80290", new Object[]{this, onPageChangedListener});
            return;
        }
        // The listener receives (previous, current) view indexes, posted from updateCurrentPage.
        this.mOnPageChangedListener = onPageChangedListener;
    }

    public void setOnScrollListener(ScrollAppearanceDelegate.OnScrollListener onScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80297")) {
            ipChange.ipc$dispatch("80297", new Object[]{this, onScrollListener});
            return;
        }
        this.mOnScrollListener = onScrollListener;
    }

    public ViewGroup getContentView() {
        IpChange ipChange = $ipChange;
        // Returns the content view created or adopted by reloadViews, or null before the first
        // reload.
        return AndroidInstantRuntime.support(ipChange, "80075") ? (ViewGroup) ipChange.ipc$dispatch("80075", new Object[]{this}) : this.mParent;
    }

    public void setIsAppx(boolean appx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80269")) {
            ipChange.ipc$dispatch("80269", new Object[]{this, Boolean.valueOf(appx)});
            return;
        }
        // Read only by reloadViews when it decides whether to keep paging state.
        this.isAppx = appx;
    }

    public void setInternalPageSize(float width, float height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80256")) {
            ipChange.ipc$dispatch("80256", new Object[]{this, Float.valueOf(width), Float.valueOf(height)});
            return;
        }
        // The width is later multiplied by MistContext.density; the height is stored but not read
        // here.
        this.internalPageSize[0] = width;
        this.internalPageSize[1] = height;
    }

    /**
     * Page width in pixels; a fixed width of 100 with density 3 gives 300, otherwise the current
     * view width, which is 0 before layout.
     */
    int getInternalWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "80099")) {
            return ((Integer) ipChange.ipc$dispatch("80099", new Object[]{this})).intValue();
        } else if (Float.isNaN(this.internalPageSize[0])) {
            return getWidth();
        } else {
            return Math.round(MistContext.density * this.internalPageSize[0]);
        }
    }
}
