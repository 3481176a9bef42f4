/*
 * Provides a vertically draggable panel that a CoordinatorLayout places below a ShopHeaderLayout
 * and moves by a top-and-bottom offset held in its nested Behavior. Vertical nested scrolls and
 * flings from a child RecyclerView or NestedScrollView go through the Behavior. It consumes upward
 * drags before the target, takes leftover downward movement after it, and runs Scroller-driven
 * fling and settle loops that share one Scroller and one last-y cursor. Every applied offset
 * passes through clampAndApplyOffset, which notifies the OffsetChangedListeners, and every settle
 * that starts reports its direction to the SettleListener. Offset bounds come from the header's
 * anchor positions and are cached in the layout once a lookup succeeds.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;
import me.ele.shopping.utils.ClampUtils;

/**
 * Registers Behavior as the default, so a CoordinatorLayout parent uses it for measuring, layout
 * and nested scrolling without a behavior set in the layout params.
 */
@CoordinatorLayout.DefaultBehavior(NestedDragLayout.Behavior.class)
public class NestedDragLayout extends FrameLayout {

    /**
     * Sentinel for a range cache that is not yet filled; a range getter returns it while the
     * parent is not a CoordinatorLayout with a behavior.
     */
    private static final int INVALID_SCROLL_RANGE = -1;

    /**
     * Created on the first add; addOnOffsetChangedListener keeps null and duplicate entries out of
     * it.
     */
    private List<OffsetChangedListener> mListeners;

    /**
     * Pixels added on top of the down threshold computed in getDownThresholdRange.
     */
    private int mExtraRange;

    /**
     * Told at the start of each settle; Behavior.startSettleScroll reads the field directly.
     */
    private SettleListener mSettleListener;

    /**
     * Cached largest allowed offset: the distance from the header's down anchor to the bottom of
     * the screen.
     */
    private int mDownScrollRange = INVALID_SCROLL_RANGE;

    /**
     * Cached size of the most negative offset allowed while dragging or settling upward.
     */
    private int mUpPreScrollRange = INVALID_SCROLL_RANGE;

    /**
     * Reused buffer for anchor coordinates, with index 1 holding y, so range lookups do not
     * allocate.
     */
    private int[] mTempLocation = new int[2];

    public NestedDragLayout(Context context) {
        this(context, null);
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSettleListener(SettleListener listener) {
        mSettleListener = listener;
    }

    /**
     * Ignores null and listeners already present, so a listener added twice is still called once
     * per offset change.
     */
    public void addOnOffsetChangedListener(OffsetChangedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OffsetChangedListener listener) {
        if (mListeners != null && listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Calls listeners in insertion order with the new offset; the size is read once before the
     * loop, so a listener added during dispatch is first called on the next update.
     */
    public void dispatchOffsetUpdates(int offset) {

        if (mListeners != null) {
            for (int i = 0, z = mListeners.size(); i < z; i++) {
                final OffsetChangedListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onOffsetChanged(this, offset);
                }
            }
        }
    }

    public void setExtraRange(int extraRange) {
        mExtraRange = extraRange;
    }

    /**
     * Computed as screen height minus the y of the header's down anchor, e.g. a 1920 px screen
     * with the anchor at 600 gives 1320. Once set it is never reset, so later header moves are not
     * reflected. Without a CoordinatorLayout parent and behavior, the sentinel is returned and the
     * lookup is tried again on the next call.
     */
    private int getDownNestedScrollRange() {
        if (mDownScrollRange != INVALID_SCROLL_RANGE) {
            return mDownScrollRange;
        }

        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();

        if (getParent() instanceof CoordinatorLayout
            && lp != null
            && lp.getBehavior() != null) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getParent();

            List<View> dependencies = coordinatorLayout.getDependencies(this);

            ShopHeaderLayout itemView = ((Behavior) lp.getBehavior()).findHeaderLayout(dependencies);
            int[] location = mTempLocation;
            itemView.getDownAnchorLocation(location);

            mDownScrollRange = DensityUtils.getScreenHeight() - location[1];
        }

        return mDownScrollRange;
    }

    /**
     * Offset at which the layout counts as dragged down to its threshold.
     */
    public int getDownThresholdRange() {
        // Subtracts a fixed dimension resource from the down range and adds mExtraRange; e.g. a
        // down range of 1320, a dimension of 200 and an extra range of 40 give 1160.
        return getDownNestedScrollRange() - ResourceUtils.getDimensionPixelSize(2131165960) + mExtraRange;
    }

    /**
     * Animates the layout to the down threshold or back to its resting position.
     *
     * @param toThreshold true to settle at the down threshold
     */
    public void settle(boolean toThreshold) {
        // Does nothing when the layout has no params or no behavior.
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp == null || lp.getBehavior() == null) {
            return;
        }
        Behavior behavior = (Behavior) lp.getBehavior();
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getParent();

        // The settle subtracts its delta from the current offset, so passing current minus
        // threshold ends at the threshold and passing current ends at zero; e.g. from offset 100
        // with a threshold of 1160 the delta is -1060 and the offset ends at 1160.
        if (toThreshold) {
            behavior.startSettleScroll(
                    coordinatorLayout,
                    this,
                    behavior.getTopAndBottomOffset() - getDownThresholdRange(),
                    800);
        } else {
            behavior.startSettleScroll(
                    coordinatorLayout,
                    this,
                    behavior.getTopAndBottomOffset(),
                    800);
        }

    }

    /**
     * Collapses only when the offset equals the down threshold exactly, starting a settle to zero
     * and returning true; any other offset, including one partway down, returns false and nothing
     * moves.
     */
    public boolean packUp() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();

        if (lp != null
                && lp.getBehavior() != null
                && ((Behavior) lp.getBehavior()).getTopAndBottomOffset() == getDownThresholdRange()) {
            settle(false);
            return true;
        }

        return false;
    }

    /**
     * Computed once as the header's up anchor y minus 56 dp, and on Lollipop and later also minus
     * the system status bar height; e.g. an anchor at 700 px, density 3 and a 72 px status bar
     * give 700 - 168 - 72 = 460. The Behavior uses the negated value as the lowest offset, so the
     * panel rises by at most this many pixels.
     */
    public int getUpNestedPreScrollRange() {
        if (mUpPreScrollRange != INVALID_SCROLL_RANGE) {
            return mUpPreScrollRange;
        }

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();

        if (getParent() instanceof CoordinatorLayout
                && lp != null
                && lp.getBehavior() != null) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) getParent();
            List<View> dependencies = coordinatorLayout.getDependencies(this);

            ShopHeaderLayout headerLayout = ((Behavior) lp.getBehavior()).findHeaderLayout(dependencies);
            headerLayout.getUpAnchorLocation(mTempLocation);

            float density = coordinatorLayout.getResources().getDisplayMetrics().density;
            int range = (int) (mTempLocation[1] - 56 * density);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusId = coordinatorLayout.getResources().getIdentifier("status_bar_height", "dimen", "android");
                range -= coordinatorLayout.getResources().getDimensionPixelSize(statusId);
            }

            mUpPreScrollRange = range;
        }

        return mUpPreScrollRange;
    }

    /**
     * Upward flings use the same limit as upward drags.
     */
    public int getUpNestedFlingRange() {
        return getUpNestedPreScrollRange();
    }

    /**
     * Downward flings may pull the panel at most 40 dp below its rest position; see FlingRunnable.
     */
    public int getDownNestedFlingRange() {
        return DensityUtils.dp2px(40.0F);
    }

    /**
     * Places the layout under the header and turns nested scroll and fling callbacks from a
     * scrolling target into offset changes. Each CoordinatorLayout callback forwards to a public
     * method below with the same arguments.
     */
    public static class Behavior extends ViewOffsetBehavior<NestedDragLayout> {

        /**
         * Movement consumed by this behavior during the current nested scroll, reset when one is
         * accepted and compared against mTouchSlop.
         */
        private int mTouchSlop;
        private int mTotalScrolled;

        private Rect mTempRect = new Rect();

        /**
         * Created on the first accepted nested scroll and used to fling RecyclerView targets.
         */
        private ObservableFlinger mFlinger;
        private int mMinFlingVelocity;
        private int mMaxFlingVelocity;

        /**
         * Shared by flings and settles; startSettleScroll will not start while it is still running
         * either one.
         */
        private Scroller mScroller;

        /**
         * Scroller y already applied, so each frame applies only the change since the previous
         * frame.
         */
        private int mLastFlingY;

        /**
         * Pending frame callbacks; a new fling or settle removes the pending callback of its own
         * kind before posting.
         */
        private Runnable mFlingRunnable;
        private Runnable mSettleRunnable;

        /**
         * True when the last pre-scroll had a positive dy; used to correct the sign of fling
         * velocities.
         */
        private boolean mScrollingUp;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void layoutChild(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            layoutChildWithOffset(parent, child, layoutDirection);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            return isHeaderDependency(parent, child, dependency);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            initNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            return shouldAcceptNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dx, int dy, int[] consumed) {
            consumeNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY, boolean consumed) {
            return flingNestedScroll(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY) {
            return preFlingNestedScroll(coordinatorLayout, child, target, velocityX, velocityY);
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target) {
            stopNestedScroll(coordinatorLayout, child, target);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            consumeNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }

        /**
         * Accepts any nested scroll that includes the vertical axis, whatever the target is.
         */
        public boolean shouldAcceptNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }

        /**
         * Runs once per accepted nested scroll: refreshes the fling velocity limits and touch slop
         * from the view configuration and resets the scroll total.
         */
        public void initNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            final ViewConfiguration configuration = ViewConfiguration.get(child.getContext());
            mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            mTouchSlop = configuration.getScaledTouchSlop();

            mTotalScrolled = 0;

            if (mFlinger == null) {
                mFlinger = new ObservableFlinger(child.getContext());
            }
        }

        public void consumeNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dx, int dy, int[] consumed) {
            // Only positive dy is taken before the target, moving the layout up within its range;
            // e.g. at offset 50 with dy 30 the offset becomes 20 and consumed[1] is 30, so the
            // target gets nothing. Negative dy reaches the target first and is handled in
            // consumeNestedScroll.
            if (dy > 0) {
                consumed[1] = offsetByDelta(coordinatorLayout, child, dy);
                mTotalScrolled += consumed[1];
            }

            // Set for every pre-scroll, including zero or negative dy, so it always reflects the
            // latest event.
            mScrollingUp = dy > 0;

            if (Math.abs(mTotalScrolled) > mTouchSlop) {
                // 发生了足够的y滑动，拦截滑动事件自行处理
                ViewParent viewParent = target.getParent();
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }

        /**
         * Each nested scroll end tries to settle; if a fling is already running on the shared
         * Scroller, startSettleScroll does nothing.
         */
        public void stopNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target) {
            settle2(coordinatorLayout, child);
        }

        public void consumeNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // Takes only downward movement the target left unused, e.g. when it is already at its
            // top, and pulls the layout down; the consumed value is negative here, so
            // mTotalScrolled decreases.
            if (dyUnconsumed < 0) {
                mTotalScrolled += offsetByDelta(coordinatorLayout, child, dyUnconsumed);
            }
        }

        public boolean flingNestedScroll(final CoordinatorLayout coordinatorLayout, final NestedDragLayout child, final View target, float velocityX, float velocityY, boolean consumed) {
            // Flips the velocity whenever its sign disagrees with the last pre-scroll direction,
            // so a positive velocity follows a positive dy and a negative one follows a
            // non-positive dy.
            if ((velocityY > 0 && !mScrollingUp)
                    || (velocityY < 0 && mScrollingUp)) {
                velocityY = velocityY * -1;
            }

            // Only negative velocities are handled here; positive ones go to preFlingNestedScroll.
            // A NestedScrollView target moves the layout directly. A RecyclerView target is flung
            // through the ObservableFlinger, and the layout starts its own fling for each reported
            // step while the first item is fully visible.
            if (velocityY < 0) {
                if (target instanceof NestedScrollView) {
                    flingScrollable(coordinatorLayout, child, target, velocityY);
                } else if (target instanceof RecyclerView) {
                    mFlinger.fling(
                            (RecyclerView) target,
                            0,
                            (int) velocityY,
                            new ObservableFlinger.FlingScrollListener() {
                                @Override
                                public void onScroll(int dx, int dy) {
                                    if (((LinearLayoutManager) ((RecyclerView) target).getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                                        flingScrollable(coordinatorLayout, child, target, dy);
                                    }
                                }
                            });
                }
            }

            // Reports the fling as consumed for every direction and target type.
            return true;
        }

        /**
         * Runs before the target flings: a positive velocity is first offered to the layout, and
         * true means the layout started its own fling; every other case returns false.
         */
        public boolean preFlingNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY) {
            if ((velocityY > 0 && !mScrollingUp) || (velocityY < 0 && mScrollingUp)) {
                velocityY = velocityY * -1;
            }

            boolean result = false;
            if (velocityY > 0) {
                result = flingScrollable(coordinatorLayout, child, target, velocityY);
            }

            return result;
        }

        private boolean flingScrollable(final CoordinatorLayout parent, final NestedDragLayout child, final View target, float velocityY) {
            boolean dispatched = false;
            // Velocities below the system minimum become zero, so no fling starts and false is
            // returned; the rest are clamped to the maximum fling velocity.
            if (Math.abs(velocityY) < mMinFlingVelocity) {
                velocityY = 0.f;
            }

            if (velocityY != 0) {
                velocityY = Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity));

                // Fling the scroll
                if (mFlingRunnable != null) {
                    // Stops the old fling frame loop before the Scroller restarts, so two fling
                    // loops never advance mLastFlingY together.
                    parent.removeCallbacks(mFlingRunnable);
                    mFlingRunnable = null;
                }

                if (mScroller == null) {
                    mScroller = new Scroller(parent.getContext());
                }

                mLastFlingY = 0;

                // Flings from y = 0 with unbounded limits; each frame applies only the change in
                // y, and clampAndApplyOffset enforces the real bounds.
                mScroller.fling(
                        0,
                        0,
                        0,
                        Math.round(velocityY),
                        0,
                        0,
                        Integer.MIN_VALUE,
                        Integer.MAX_VALUE);

                mFlingRunnable = new FlingRunnable(parent, child, target);

                ViewCompat.postOnAnimation(parent, mFlingRunnable);

                dispatched = true;
            }

            return dispatched;
        }

        /**
         * A positive velocity continues as the RecyclerView target's own fling and is dropped for
         * other targets; zero or negative velocity settles the layout.
         */
        public void onFlingVelocity(CoordinatorLayout parent, NestedDragLayout child, View target, float velocityY) {
            if (velocityY > 0) {
                if (target instanceof RecyclerView) {
                    ((RecyclerView) target).fling(0, (int) velocityY);
                }
            } else {
                settle2(parent, child);
            }
        }

        /**
         * Acts only when the offset is above zero; at or below zero nothing is started.
         */
        public void settle2(CoordinatorLayout coordinatorLayout, NestedDragLayout child) {
            // Past 20% of the threshold settle at the threshold, otherwise go back to the resting position
            if (getTopAndBottomOffset() > 0) {
                float ratio = getTopAndBottomOffset() / (float) child.getDownThresholdRange();
                if (ratio > 0.2f) {
                    // Duration shrinks as the drag progresses: with a threshold of 500 and offset
                    // 250 the ratio is 0.5, giving 400 ms for the remaining 250 px. At or past the
                    // threshold the duration is zero or negative, so the Scroller's default
                    // duration is used.
                    startSettleScroll(coordinatorLayout, child, getTopAndBottomOffset() - child.getDownThresholdRange(), (int) (800 * (1 - ratio)));
                } else {
                    startSettleScroll(coordinatorLayout, child, getTopAndBottomOffset(), 800);
                }

            }
        }

        /**
         * A non-positive duration makes startSettleScroll use the Scroller's default duration.
         */
        public void settleByDelta(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int offset) {
            startSettleScroll(coordinatorLayout, child, offset, -1);
        }

        /**
         * The offset is the total change to subtract from the current offset, so a negative value
         * moves the layout down. Returns without telling the listener while the shared Scroller is
         * still running.
         */
        public void startSettleScroll(CoordinatorLayout parent, NestedDragLayout child, int offset, int duration) {
            if (mScroller != null && !mScroller.isFinished()) {
                return;
            }

            if (child.mSettleListener != null) {
                // True when the settle moves the layout to a larger offset, e.g. down to the
                // threshold.
                boolean fold = offset < 0;
                child.mSettleListener.onSettle(fold);
            }

            // Drops a pending settle frame so the old settle loop cannot also consume the new
            // Scroller run.
            if (mSettleRunnable != null) {
                parent.removeCallbacks(mSettleRunnable);
                mSettleRunnable = null;
            }

            if (mScroller == null) {
                mScroller = new Scroller(parent.getContext());
            }

            mLastFlingY = 0;
            if (duration <= 0) {
                mScroller.startScroll(0, 0, 0, offset);
            } else {
                mScroller.startScroll(0, 0, 0, offset, duration);
            }

            mSettleRunnable = new SettleRunnable(parent, child);
            ViewCompat.postOnAnimation(parent, mSettleRunnable);
        }

        public boolean isHeaderDependency(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            return dependency instanceof ShopHeaderLayout;
        }

        /**
         * Measures like an ordinary child but subtracts 56 dp from the available height; e.g. at
         * density 3 a 1920 px parent with no padding or margins leaves 1752 px. Returning true
         * tells the CoordinatorLayout that the child is measured.
         */
        public boolean measureChild(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            float density = parent.getResources().getDisplayMetrics().density;
            int a = (int) (56 * density);

            child.measure(
                    ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + widthUsed, lp.width),
                    ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, a + (parent.getPaddingTop() + parent.getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + heightUsed), lp.height));

            return true;
        }

        /**
         * Fits the child inside the parent's padding and its own margins, then shifts it down by
         * the header's up anchor y; e.g. with no padding and the anchor at 700 it spans 700 to
         * parent height plus 700. A header dependency must be present.
         */
        public void layoutChildWithOffset(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            mTempRect.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    parent.getPaddingTop() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);

            List<View> dependencies = parent.getDependencies(child);
            ShopHeaderLayout headerLayout = findHeaderLayout(dependencies);
            int[] offset = new int[2];
            headerLayout.getUpAnchorLocation(offset);
            child.layout(mTempRect.left, mTempRect.top + offset[1], mTempRect.right,
                    mTempRect.bottom + offset[1]);
        }

        /**
         * Returns the first ShopHeaderLayout in the list, or null when there is none.
         */
        public ShopHeaderLayout findHeaderLayout(List<View> dependencies) {
            int i = 0, z = dependencies.size();
            for (; i < z; i++) {
                final View view = dependencies.get(i);
                if (view instanceof ShopHeaderLayout) {
                    return ((ShopHeaderLayout) view);
                }
            }

            return null;
        }

        /**
         * Advances the fling by one animation frame per run and reposts itself until a step moves
         * nothing or the Scroller ends.
         */
        public class FlingRunnable implements Runnable {
            private final CoordinatorLayout parent;
            private final NestedDragLayout child;
            private final View target;

            public FlingRunnable(CoordinatorLayout parent, NestedDragLayout child, View
                    target) {
                this.parent = parent;
                this.child = child;
                this.target = target;
            }

            @Override
            public void run() {
                if (mScroller.computeScrollOffset()) {
                    final int y = mScroller.getCurrY();
                    final int dy = y - mLastFlingY;
                    mLastFlingY = y;
                    // A positive Scroller step moves the layout up, so the new offset is the
                    // current one minus the step.
                    int offset = getTopAndBottomOffset() - dy;

                    int consume;
                    // Upward steps are bounded only by the up range. Downward steps are also
                    // capped at the down fling range, and if the layout is already past that cap
                    // nothing moves and the fling ends.
                    if (dy > 0) {
                        consume = clampAndApplyOffset(
                                parent,
                                child,
                                offset,
                                -child.getUpNestedFlingRange(),
                                Integer.MAX_VALUE);
                    } else {
                        consume = clampAndApplyOffset(
                                parent,
                                child,
                                offset,
                                -child.getUpNestedFlingRange(),
                                child.getDownNestedFlingRange());
                    }
                    // A non-zero step with nothing consumed means a bound was hit: the Scroller
                    // stops and its remaining speed, negated when the step went down, goes to
                    // onFlingVelocity.
                    if (dy != 0 && consume == 0) {
                        float velocity = mScroller.getCurrVelocity();
                        if (dy < 0) {
                            velocity = -velocity;
                        } else if (dy <= 0) {
                            velocity = 0;
                        }

                        mScroller.forceFinished(true);

                        onFlingVelocity(parent, child, target, velocity);
                    } else {
                        // Otherwise we'll trigger another animation frame for the next scroll
                        ViewCompat.postOnAnimation(parent, this);
                    }
                } else {
                    // When the Scroller finishes on its own, zero velocity makes onFlingVelocity
                    // settle the layout.
                    onFlingVelocity(parent, child, target, 0);
                }
            }
        }

        /**
         * Settle frame loop bounded by the drag ranges rather than the fling ranges; it stops
         * reposting when the Scroller finishes or a non-zero step is fully clamped away.
         */
        public class SettleRunnable implements Runnable {
            private final CoordinatorLayout parent;
            private final NestedDragLayout child;

            public SettleRunnable(CoordinatorLayout parent, NestedDragLayout child) {
                this.parent = parent;
                this.child = child;
            }

            @Override
            public void run() {
                if (mScroller.computeScrollOffset()) {
                    final int y = mScroller.getCurrY();
                    final int dy = y - mLastFlingY;
                    mLastFlingY = y;
                    int offset = getTopAndBottomOffset() - dy;

                    int consume = clampAndApplyOffset(
                            parent,
                            child,
                            offset,
                            -child.getUpNestedPreScrollRange(),
                            child.getDownNestedScrollRange());

                    if (dy != 0 && consume == 0) {
                        mScroller.forceFinished(true);
                    } else {
                        // Otherwise we'll trigger another animation frame for the next scroll
                        ViewCompat.postOnAnimation(parent, this);
                    }
                }
            }
        }

        /**
         * Moves the layout by a drag delta, positive meaning up, within minus the up pre-scroll
         * range and the down range, and returns the pixels actually moved with the same sign.
         */
        public final int offsetByDelta(CoordinatorLayout parent, NestedDragLayout child, int delta) {
            return clampAndApplyOffset(parent, child,
                    getTopAndBottomOffset() - delta,
                    -child.getUpNestedPreScrollRange(),
                    child.getDownNestedScrollRange());
        }

        public int clampAndApplyOffset(CoordinatorLayout parent, NestedDragLayout child, int offset
                , int minOffset, int maxOffset) {

            final int current = getTopAndBottomOffset();
            int consumed = 0;
            // Nothing is applied when minOffset is zero or the current offset lies outside the
            // bounds, so a zero up range blocks all movement and a layout past a bound is not
            // moved by this method.
            if (minOffset != 0 && current >= minOffset && current <= maxOffset) {
                // If we have some scrolling range, and we're currently within the min and max
                // offsets, calculate a new offset
                offset = ClampUtils.clamp(offset, minOffset, maxOffset);

                // Consumed is current minus the clamped offset; e.g. from 50 with a request of
                // -500 and a minimum of -460, the offset becomes -460 and 510 is returned.
                if (current != offset) {
                    setTopAndBottomOffset(offset);
                    // Update how much dy we have consumed
                    consumed = current - offset;

                    child.dispatchOffsetUpdates(offset);
                }
            }

            return consumed;
        }
    }

    /**
     * Receives the new offset after each change applied by clampAndApplyOffset.
     */
    public interface OffsetChangedListener {

        void onOffsetChanged(NestedDragLayout layout, int offset);
    }

    /**
     * Called once per started settle; the flag is true when the settle moves the layout to a
     * larger offset.
     */
    public interface SettleListener {

        void onSettle(boolean shrink);
    }
}
