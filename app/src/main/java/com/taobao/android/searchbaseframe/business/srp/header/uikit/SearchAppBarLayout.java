/*
 * Drives a collapsible header that moves together with a scrolling partner view. The partner
 * reports a scroll start, each scroll delta and the end velocity, and the layout turns these into
 * offsets bounded by getAboutToHideLevelOffset levels before calling setOffset. Drags on the
 * header go the other way: they are forwarded to the partner's scrollBy while mDragFromSelf is
 * set, so the partner's echoed callbacks are ignored. When a touch or fling ends, the header snaps
 * either between the pin and off-screen offsets or to the partner's leading item. Each offset or
 * height change is reported to the Delegate.
 */
package com.taobao.android.searchbaseframe.business.srp.header.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.uikit.appbar.HeaderBehavior;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SearchLog;

import me.ele.R;

@CoordinatorLayout.DefaultBehavior(SearchAppBarLayout.Behavior.class)
public class SearchAppBarLayout extends SlideFrameLayout {

    private static final String LOG_TAG = "SearchAppBarLayout";
    /**
     * 折叠界面
     */
    public static final int LEVEL_FOLD = 0;
    /**
     * 元素遮挡状态
     */
    public static final int LEVEL_OFF_SCREEN = 1;
    /**
     * 元素消失在视线
     */
    public static final int LEVEL_PIN = 2;
    /**
     * banner状态
     */
    public static final int LEVEL_BANNER = 3;
    public static final int LEVEL_ERROR_TIP = 4;
    public static final int POSITION_BOTTOM = 100;

    /**
     * Accumulated partner scroll distance, in pixels, beyond which a small reversal of direction
     * is ignored; initDimension sets it.
     */
    protected int mLockThreshold;

    private AppBarPartner mPartner;
    private Delegate mDelegate;
    /**
     * When true, the end of a partner scroll or of a fly snaps to the stable or off-screen offset;
     * when false, only trySnapToListTop runs after a fly.
     */
    private boolean mAutoSnap = false;
    /**
     * True only while this header's own drag is being forwarded to the partner, so that
     * onPartnerScrolled calls caused by that scrollBy do not move the header a second time.
     */
    private boolean mDragFromSelf = false;

    /**
     * Stores a task that runs once in the next onDraw and invalidates so that a draw happens; a
     * second call before that draw replaces the first task.
     */
    public void setRequestLayoutInDraw(Runnable mRequestLayoutInDraw) {
        this.mDelayedTask = mRequestLayoutInDraw;
        invalidate();
    }

    private Runnable mDelayedTask;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The task runs at most once: an exception is logged, and the field is cleared either way,
        // so a failing task is not retried.
        if (null != mDelayedTask) {
            try {
                mDelayedTask.run();
            } catch (Exception e) {
                SearchLog.logE(LOG_TAG, "mDelayedTask err", e);
            }
            mDelayedTask = null;
        }
    }

    /**
     * The partner's contract with the header: this class treats Integer.MAX_VALUE from
     * getLeadingItemOffset or getBottomItemOffset as an unknown offset and skips it.
     */
    public interface AppBarPartner {
        void setPartner(@Nullable SearchAppBarLayout appBarLayout);

        @Nullable
        SearchAppBarLayout getPartner();

        void stopScroll();

        void scrollBy(int dx, int dy);

        int getLeadingItemOffset();

        int getBottomItemOffset();

        boolean canHeaderDrag();
    }

    public interface Delegate {
        void onAppBarOffsetChanged();
    }


    public SearchAppBarLayout(Context context) {
        super(context);

        setStayOnScreenLevel(LEVEL_PIN);

        initDimension(context);
        // A ViewGroup skips onDraw unless setWillNotDraw(false) is set, and the delayed task from
        // setRequestLayoutInDraw depends on onDraw running.
        setWillNotDraw(false);
    }

    public SearchAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setStayOnScreenLevel(LEVEL_PIN);

        initDimension(context);
        setWillNotDraw(false);
    }

    protected void initDimension(Context context) {
        // COMPLEX_UNIT_MM converts 2 physical millimetres using the display's xdpi, and the cast
        // truncates; for example, an xdpi of 400 gives 2 * 400 / 25.4 ≈ 31.5, stored as 31.
        mLockThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, context.getResources().getDisplayMetrics());
    }


    public void setAutoSnap(boolean autoSnap) {
        mAutoSnap = autoSnap;
    }


    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }


    public void setPartner(AppBarPartner appBarPartner) {
        mPartner = appBarPartner;
    }

    public AppBarPartner getPartner() {
        return mPartner;
    }


    public void snapToPartnerTop() {
        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            setOffset(mPartner.getLeadingItemOffset());
        }
    }


    /**
     * Takes the larger of the partner's leading item offset and the level offset. For example, a
     * partner offset of -50 and a level offset of -120 give setOffset(-50); when the partner
     * offset is unknown, MIN_VALUE lets the level offset win.
     */
    public void foldAsMuchAsPossible(int appBarLevel) {
        int partnerOffset = Integer.MIN_VALUE;

        if (mPartner != null && mPartner.getLeadingItemOffset() != Integer.MAX_VALUE) {
            partnerOffset = mPartner.getLeadingItemOffset();
        }
        int currentMinOffset = getAboutToHideLevelOffset(appBarLevel);
        setOffset(Math.max(partnerOffset, currentMinOffset));
    }


    @Override
    protected void onOffsetChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }


    @Override
    protected void onHeightChanged() {
        if (mDelegate != null) {
            mDelegate.onAppBarOffsetChanged();
        }
    }


    /**
     * Running sum of the partner's dy since onPartnerScrollStart, compared against mLockThreshold.
     */
    private int mAccumulatedDy;

    public void onPartnerScrollStart() {
        mAccumulatedDy = 0;
    }


    /**
     * Skipped while mDragFromSelf is set. The sum includes the current dy before the check: with a
     * threshold of 31 and a sum of 40, a dy of -5 gives a sum of 35, which is still above 31, so
     * dy becomes 0.
     */
    public void onPartnerScrolled(int dy, boolean absoluteMode, int partnerTopFlatOffset) {
        if (mDragFromSelf) {
            return;
        }
        mAccumulatedDy += dy;
        // lock count
        if ((mAccumulatedDy > mLockThreshold && dy < 0) || (mAccumulatedDy < -mLockThreshold && dy > 0)) {
            dy = 0;
        }

        int minOffsetLevel;

        // Relative mode always uses the off-screen level for the upper offset; absolute mode uses
        // the fold level when the partner's top is at or beyond the off-screen offset.
        if (!absoluteMode) {
            minOffsetLevel = LEVEL_OFF_SCREEN;
        } else {
            if (partnerTopFlatOffset >= getAboutToHideLevelOffset(LEVEL_OFF_SCREEN)) {
                minOffsetLevel = LEVEL_FOLD;
            } else {
                minOffsetLevel = LEVEL_OFF_SCREEN;
            }
        }

        int oldOffset = getCurrentOffset();
        // The lower bound is the pin level offset, raised to partnerTopFlatOffset in absolute
        // mode.
        int minOffset = this.getAboutToHideLevelOffset(LEVEL_PIN);
        if (absoluteMode) {
            minOffset = Math.max(partnerTopFlatOffset, minOffset);
        }
        int maxOffset = this.getAboutToHideLevelOffset(minOffsetLevel);

        // upper bound stays 0 unless scrolling back while already within the level offset
        int upperOffset = 0;
        // For example, with maxOffset -100, dy -10 and oldOffset 0, dy flips to 10 and gives -10
        // within an upper bound of 0. With oldOffset -150 instead, the upper bound becomes -100
        // and -140 results. A positive dy keeps the upper bound at 0.
        if (dy <= 0) {
            if (oldOffset > maxOffset) {
                dy = -dy;
            } else {
                upperOffset = maxOffset;
            }
        }
        // Absolute mode ignores dy and puts the header at the partner's top offset; only the clamp
        // below can change that value.
        int newOffset = absoluteMode ? partnerTopFlatOffset : oldOffset - dy;
        setOffset(constrain(newOffset, minOffset, upperOffset));
    }


    public void onPartnerScrollEnd(int velocity) {
        trySnapToPinOrOffScreen(velocity);
    }

    /**
     * Does nothing without auto snap or a partner. The stable offset is the pin offset, raised to
     * the leading item offset when that is known.
     */
    private void trySnapToPinOrOffScreen(int velocity) {
        if (!mAutoSnap) {
            return;
        }

        AppBarPartner appBarPartner = getPartner();
        if (appBarPartner == null) {
            return;
        }

        int pinOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        int offScreenOffset = getAboutToHideLevelOffset(LEVEL_OFF_SCREEN);
        int firstItemOffset = appBarPartner.getLeadingItemOffset();
        int stableOffset;
        if (firstItemOffset != Integer.MAX_VALUE) {
            stableOffset = Math.max(firstItemOffset, pinOffset);
        } else {
            stableOffset = pinOffset;
        }
        // A zero velocity compares the two differences, and a tie goes to off-screen. For example,
        // stable 0, off-screen 100 and current 60 give 60 >= 40, so the header flies to 100. A
        // negative velocity goes off-screen, and a positive one goes to stable.
        if (velocity == 0) {
            int currentOffset = getCurrentOffset();
            if (currentOffset - stableOffset >= offScreenOffset - currentOffset) {
                freeFlyTo(offScreenOffset);
            } else {
                freeFlyTo(stableOffset);
            }
        } else if (velocity < 0) {
            freeFlyTo(offScreenOffset);
        } else if (velocity > 0) {
            freeFlyTo(stableOffset);
        }
    }

    @Override
    protected void onScroll(int dy) {
        // The flag brackets the partner calls so that scroll callbacks coming back from them are
        // dropped in onPartnerScrolled.
        mDragFromSelf = true;
        if (mPartner != null) {
            mPartner.stopScroll();
            mPartner.scrollBy(0, dy);
        }
        mDragFromSelf = false;
    }


    @Override
    protected void onFlyFinished() {
        if (mAutoSnap) {
            trySnapToPinOrOffScreen(0);
        } else {
            trySnapToListTop();
        }
    }

    /**
     * Flies only when the leading item offset is known and greater than the current offset; it
     * never moves the header to a smaller offset.
     */
    private void trySnapToListTop() {
        AppBarPartner appBarPartner = getPartner();
        if (appBarPartner != null) {
            int partnerOffset = appBarPartner.getLeadingItemOffset();
            if (partnerOffset != Integer.MAX_VALUE && partnerOffset > getCurrentOffset()) {
                freeFlyTo(partnerOffset);
            }
        }
    }


    /**
     * Returns false if any child that is not GONE has stopScroll set; INVISIBLE children still
     * count.
     */
    public boolean canScroll() {
        boolean canScroll = true;
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof LayoutParams && ((LayoutParams) layoutParams).stopScroll) {
                    canScroll = false;
                    break;
                }
            }
        }
        return canScroll;
    }

    @Override
    protected int getMinFlyScrollOffset() {
        return scrollOffsetMin();
    }

    /**
     * The lowest offset a drag or fly may reach. For example, pin -200, current -50 and bottom
     * item offset 100 give max(-200, -150) = -150; with no partner or an unknown bottom offset,
     * the pin offset is used.
     */
    private int scrollOffsetMin() {
        AppBarPartner appBarPartner = getPartner();
        int minLevelOffset = getAboutToHideLevelOffset(LEVEL_PIN);
        if (appBarPartner == null) {
            return minLevelOffset;
        } else {
            int lastItemOffset = appBarPartner.getBottomItemOffset();
            if (lastItemOffset == Integer.MAX_VALUE) {
                return minLevelOffset;
            } else {
                return Math.max(minLevelOffset, getCurrentOffset() - lastItemOffset);
            }
        }
    }

    /**
     * Connects CoordinatorLayout touch handling to the layout: a touch down stops the partner, a
     * drag scrolls the partner, and the drag and fling limits come from scrollOffsetMin.
     */
    public static class Behavior extends HeaderBehavior<SearchAppBarLayout> {
        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onTouchDown(SearchAppBarLayout headerView) {
            AppBarPartner appBarPartner = headerView.getPartner();
            if (appBarPartner != null) {
                appBarPartner.stopScroll();
            }
        }

        @Override
        protected void onScroll(int dy, SearchAppBarLayout headerView) {
            headerView.mDragFromSelf = true;
            AppBarPartner appBarPartner = headerView.getPartner();
            if (appBarPartner != null) {
                appBarPartner.stopScroll();
                appBarPartner.scrollBy(0, dy);
            }
            headerView.mDragFromSelf = false;
        }

        @Override
        protected boolean canDragView(SearchAppBarLayout headerView) {
            // Draggable when there is no partner or the partner allows it, and no visible child
            // has stopScroll set.
            boolean appBarDraggable = !(headerView.getPartner() != null && !headerView.getPartner().canHeaderDrag());
            boolean viewCanScroll = headerView.canScroll();
            return appBarDraggable && viewCanScroll;
        }

        @Override
        protected int getMaxDragOffset(SearchAppBarLayout view) {
            return view.scrollOffsetMin();
        }

        @Override
        protected int getScrollRangeForDragFling(SearchAppBarLayout headerView) {
            // The fling range is the negated minimum offset, so -150 becomes a range of 150.
            return -headerView.scrollOffsetMin();
        }

        @Override
        protected void onTouchFinished(SearchAppBarLayout headerView) {
            // Runs the snap logic at once only when no fling is in progress.
            if (!headerView.isFling()) {
                headerView.onFlyFinished();
            }
        }
    }


    /**
     * Adds a stopScroll flag, read from the layout_stopScroll XML attribute, that blocks header
     * dragging through canScroll.
     */
    public static class LayoutParams extends SlideFrameLayout.LayoutParams {

        public boolean stopScroll;

        public LayoutParams(int width, int height) {
            super(width, height);
            stopScroll = false;
        }

        public LayoutParams(int width, int height, int gravity, int level) {
            super(width, height, gravity, level);
            stopScroll = false;
        }

        /**
         * Copying from generic params sets stopScroll to false, even when p is one of these
         * LayoutParams.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            stopScroll = false;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchAppBarLayout_LayoutParams, 0, 0);
            stopScroll = a.getBoolean(R.styleable.SearchAppBarLayout_LayoutParams_layout_stopScroll, false);

            // A TypedArray must be recycled after its values are read.
            a.recycle();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * ViewGroup replaces rejected params through generateLayoutParams(p), which resets stopScroll
     * to false.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }


    /**
     * Low is checked first, so when low is greater than high, low wins: constrain(5, 10, 0)
     * returns 10. This case occurs when partnerTopFlatOffset is above the upper offset.
     */
    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

}
