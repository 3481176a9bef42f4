/*
 * Lets a panel inside a CoordinatorLayout be dragged and flung vertically below a
 * ShopHeaderLayout, sharing nested scrolls with an inner scrolling view. The Behavior receives the
 * nested-scroll callbacks and turns each drag step or fling frame into a requested top/bottom
 * offset. It passes that offset through clampScroll, which enforces up and down ranges that the
 * layout derives from the header's positions and caches. When touch stops or a fling ends,
 * settleToNearest animates the offset either back to zero or down to a threshold. Fling and settle
 * share one Scroller and the scrollOffset field, and each offset change reaches the scroll
 * listeners.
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
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;
import me.ele.shopping.utils.ClampUtils;

/**
 * Registers Behavior as the default, so the layout gets it automatically when it is placed
 * directly in a CoordinatorLayout.
 */
@android.support.design.widget.CoordinatorLayout.DefaultBehavior(NestedDragLayout.Behavior.class)
public class NestedDragLayout extends FrameLayout {

    /**
     * Sentinel meaning that a cached range below has not been computed yet.
     */
    private static final int NO_VALUE = -1;
    /**
     * Holds one listener, replaced on each set, and is told whenever animateOffset starts a
     * settle.
     */
    private OnSettleListener settleListener;

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedDragLayout(Context context) {
        this(context, null);
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setOnSettleListener(OnSettleListener listener) {
        this.settleListener = listener;
    }

    /**
     * Created on the first add and null until then, which is why the remove and notify methods
     * check for null.
     */
    private List<OnScrollListener> scrollListeners;

    /**
     * Null listeners and duplicates are ignored, so each listener is called at most once per
     * offset change.
     */
    public void addScrollListener(OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (listener != null && scrollListeners.contains(listener) == false) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(OnScrollListener listener) {
        if (scrollListeners != null && listener != null) {
            scrollListeners.remove(listener);
        }
    }

    /**
     * Called by clampScroll after each change with the new absolute offset, not the delta;
     * listeners run in the order they were added.
     */
    void notifyScrolled(int offset) {
        if (scrollListeners != null) {
            for (int i = 0, len = scrollListeners.size(); i < len; i++) {
                OnScrollListener listener = scrollListeners.get(i);
                if (listener != null) {
                    listener.onScroll(this, offset);
                }
            }
        }
    }

    /**
     * Drives the layout's vertical offset: positive offsets push it down, and negative offsets
     * pull it up toward the header.
     */
    public static class Behavior extends ViewOffsetBehavior {

        /**
         * Steps a settle animation started by animateOffset, handling one frame per post.
         */
        private class SettleRunnable implements Runnable {

            private final CoordinatorLayout parent;
            private final NestedDragLayout child;

            SettleRunnable(CoordinatorLayout parent, NestedDragLayout child) {
                this.parent = parent;
                this.child = child;
            }

            @Override
            public void run() {
                // Each frame turns the scroller's progress into a delta since the previous frame.
                // scrollOffset holds the last Y and is reset to 0 whenever a new animation starts.
                if (Behavior.this.scroller.computeScrollOffset()) {
                    int currY = Behavior.this.scroller.getCurrY();
                    int delta = currY - Behavior.this.scrollOffset;
                    Behavior.this.scrollOffset = currY;
                    int offset = getTopAndBottomOffset2();
                    // A positive delta moves the layout up, because the offset is reduced by it.
                    int currOffset = offset - delta;
                    int consumed = clampScroll(this.parent, this.child, currOffset, -child.getUpNestedPreScrollRange(), child.getDownNestedScrollRange());
                    // When the layout is at a limit and a nonzero delta moved nothing, the
                    // animation ends early; otherwise the next frame is posted. Once the scroller
                    // reports it is finished, nothing is reposted.
                    if (delta != 0 && consumed == 0) {
                        Behavior.this.scroller.forceFinished(true);
                    } else {
                        ViewCompat.postOnAnimation(this.parent, this);
                    }
                }
            }
        }

        /**
         * Steps a fling started by flingContent. When the layout can move no further, it passes
         * the leftover momentum to the inner view or settles.
         */
        private class FlingRunnable implements Runnable {
            private final CoordinatorLayout parent;
            private final NestedDragLayout child;
            private final View target;

            FlingRunnable(CoordinatorLayout parent, NestedDragLayout child, View target) {
                this.parent = parent;
                this.child = child;
                this.target = target;
            }

            @Override
            public void run() {
                if (Behavior.this.scroller.computeScrollOffset()) {
                    int currY = Behavior.this.scroller.getCurrY();
                    int delta = currY - scrollOffset;
                    Behavior.this.scrollOffset = currY;
                    int offset = getTopAndBottomOffset2();
                    int currOffset = offset - delta;
                    int consumed;
                    // Upward movement is bounded only by the up fling range; the open upper bound
                    // lets any current offset pass clampScroll's range check. Downward movement
                    // stops at getDownNestedFlingRange.
                    if (delta > 0) {
                        consumed = clampScroll(this.parent, this.child, currOffset, -child.getUpNestedFlingRange(), Integer.MAX_VALUE);
                    } else {
                        consumed = clampScroll(this.parent, this.child, currOffset, -child.getUpNestedFlingRange(), child.getDownNestedFlingRange());
                    }

                    // If the layout is blocked while still moving, the scroller's velocity is
                    // signed by direction and handed to flingView. Upward momentum can then
                    // continue as a RecyclerView fling; otherwise the layout settles.
                    if (delta != 0 && consumed == 0) {
                        float currVelocity = Behavior.this.scroller.getCurrVelocity();

                        if (delta < 0) {
                            currVelocity = -currVelocity;
                        } else if (delta <= 0) {
                            currVelocity = 0L;
                        }

                        Behavior.this.scroller.forceFinished(true);
                        flingView(parent, child, target, currVelocity);
                    } else {
                        ViewCompat.postOnAnimation(this.parent, this);
                    }
                } else {
                    // The scroller finished on its own, so the layout settles with zero velocity.
                    flingView(this.parent, this.child, this.target, 0);
                }
            }
        }

        /**
         * The last Y read from the scroller, shared by both runnables.
         */
        private int scrollOffset;
        /**
         * Pending runnables are kept so that a new fling or settle can cancel the old one.
         */
        private Runnable flingRunnable;
        private Runnable settleRunnable;
        /**
         * Created by whichever of flingContent or animateOffset runs first; animateOffset refuses
         * to start while it is running.
         */
        private Scroller scroller;
        private RecyclerFlinger helper;
        private int minFlingVelocity;
        private int maxFlingVelocity;
        private int touchSlop;
        /**
         * Sum of the offsets consumed since the nested scroll began, compared against the touch
         * slop.
         */
        private int totalDy;
        /**
         * Direction of the most recent pre-scroll, true when dy was positive; both fling handlers
         * use it to fix the velocity sign.
         */
        private boolean scrolledDown;

        /**
         * Reused by layoutChild so that no Rect is allocated per layout.
         */
        private Rect childRect = new Rect();

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onLayoutChild2(CoordinatorLayout parent, View child, int layoutDirection) {
            layoutChild(parent, (NestedDragLayout) child, layoutDirection);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // Any ShopHeaderLayout sibling is a dependency, so CoordinatorLayout lays it out first
            // and findHeaderLayout can find it.
            return isHeaderView(parent, (NestedDragLayout) child, dependency);
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureHeader(parent, (NestedDragLayout) child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
            return handleFling(coordinatorLayout, (NestedDragLayout) child, target, velocityX, velocityY, consumed);
        }

        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
            return handlePreFling(coordinatorLayout, (NestedDragLayout) child, target, velocityX, velocityY);
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
            consumePreScroll(coordinatorLayout, (NestedDragLayout) child, target, dx, dy, consumed);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            nestedScrollConsumed(coordinatorLayout, (NestedDragLayout) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
            nestedScrollStarted(coordinatorLayout, (NestedDragLayout) child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
            return acceptsNestedScroll(coordinatorLayout, (NestedDragLayout) child, directTargetChild, target, nestedScrollAxes);
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
            stopNestedScroll(coordinatorLayout, (NestedDragLayout) child, target);
        }


        public boolean acceptsNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child,
                                           View directTargetChild, View target, int nestedScrollAxes) {
            // Only vertical nested scrolls are taken.
            return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        public void nestedScrollStarted(CoordinatorLayout coordinatorLayout, NestedDragLayout child,
                                        View directTargetChild, View target, int nestedScrollAxes) {
            // At each scroll start, rereads the fling limits and touch slop, resets totalDy, and
            // creates the fling helper only once.
            ViewConfiguration configuration = ViewConfiguration.get(child.getContext());
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
            totalDy = 0;
            if (helper == null) {
                helper = new RecyclerFlinger(child.getContext());
            }
        }

        public void stopNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target) {
            // If a fling is still running, animateOffset returns without settling, and the fling
            // runnable settles when it ends.
            settleToNearest(coordinatorLayout, child);
        }

        public void nestedScrollConsumed(CoordinatorLayout coordinatorLayout, NestedDragLayout child,
                                         View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // Only leftover downward scroll moves the layout down, meaning negative dy the inner
            // view could not use.
            if (dyUnconsumed < 0) {
                int consumed = scrollByDelta(coordinatorLayout, child, dyUnconsumed);
                totalDy += consumed;
            }
        }

        public void consumePreScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dx, int dy, int[] consumed) {
            // Upward drags (positive dy) move the layout before the inner view scrolls, and the
            // amount clampScroll consumed is reported back so the inner view gets only the rest.
            // Downward drags go to the inner view first.
            if (dy > 0) {
                consumed[1] = scrollByDelta(coordinatorLayout, child, dy);
                totalDy += consumed[1];
            }

            scrolledDown = dy > 0;

            // Once the drag has moved the layout beyond the touch slop, the target's parent is
            // asked not to intercept the rest of the gesture.
            if (Math.abs(totalDy) > touchSlop) {
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        public boolean handleFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY, boolean consumed) {
            // The velocity sign is made to follow the last pre-scroll: positive if the drag moved
            // up, negative if it moved down. Example: velocityY -3000 after a dy of +12 becomes
            // +3000.
            if ((velocityY > 0 && !scrolledDown) || (velocityY < 0 && scrolledDown)) {
                velocityY = velocityY * -1;
            }

            // Only downward flings are handled here. A NestedScrollView target flings the layout
            // at once. A RecyclerView is flung by the helper, whose callback flings the layout
            // only when item 0 is fully visible; the cast expects a LinearLayoutManager.
            if (velocityY < 0) {
                if (target instanceof NestedScrollView) {
                    flingContent(coordinatorLayout, child, target, velocityY);
                } else if (target instanceof RecyclerView) {
                    helper.fling((RecyclerView) target, 0, (int) velocityY, new RecyclerFlinger.FlingListener() {
                        @Override
                        public void onFling(int velocityX, int velocityY) {
                            if (((LinearLayoutManager) ((RecyclerView) target).getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                                flingContent(coordinatorLayout, child, target, velocityY);
                            }
                        }
                    });
                }
            }
            // Always reports the fling as consumed.
            return true;
        }


        public boolean handlePreFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY) {
            if ((velocityY > 0 && !scrolledDown) || (velocityY < 0 && scrolledDown)) {
                velocityY = velocityY * -1;
            }

            // Upward flings are taken by the layout before the inner view, and are consumed only
            // if flingContent actually started a fling.
            return velocityY > 0 && flingContent(coordinatorLayout, child, target, velocityY);
        }

        /**
         * Moves the layout only when a lower limit exists (minOffset not 0) and the current offset
         * already lies within [minOffset, maxOffset]; the request is clamped into that range.
         * Returns how far the offset fell, positive when moving up, or 0 if nothing moved.
         * Example: at current 100 with range [-460, 1320], a request of 30 sets 30 and returns 70,
         * and a request of -600 sets -460 and returns 560.
         */
        int clampScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int offset, int minOffset, int maxOffset) {
            final int curOffset = getTopAndBottomOffset2();
            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                offset = ClampUtils.clamp(offset, minOffset, maxOffset);
                if (curOffset != offset) {
                    setTopAndBottomOffset(offset);
                    int consumed = curOffset - offset;
                    child.notifyScrolled(offset);
                    return consumed;
                }
            }
            return 0;
        }

        final int scrollByDelta(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int delta) {
            // A positive delta lowers the offset by that much, bounded by the pre-scroll range:
            // from the negated up range to the down range.
            return clampScroll(coordinatorLayout, child, getTopAndBottomOffset2() - delta, -child.getUpNestedPreScrollRange(), child.getDownNestedScrollRange());
        }


        private boolean flingContent(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityY) {
            // Velocities below the system minimum count as zero and start no fling; others are
            // capped at the maximum.
            if (Math.abs(velocityY) < minFlingVelocity) {
                velocityY = 0;
            }

            boolean fling = false;
            if (velocityY != 0) {
                fling = true;
                velocityY = Math.max(-maxFlingVelocity, Math.min(velocityY, maxFlingVelocity));
                // Removes a previous fling's runnable so that two runnables never step the shared
                // scroller.
                if (flingRunnable != null) {
                    coordinatorLayout.removeCallbacks(flingRunnable);
                    flingRunnable = null;
                }
                if (scroller == null) {
                    scroller = new Scroller(coordinatorLayout.getContext());
                }
                // Reset because FlingRunnable measures its deltas from scrollOffset. The scroller
                // starts at 0 with no bounds, and the runnable enforces the limits.
                scrollOffset = 0;
                scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0,
                        Integer.MIN_VALUE, Integer.MAX_VALUE);
                flingRunnable = new FlingRunnable(coordinatorLayout, child, target);
                ViewCompat.postOnAnimation(coordinatorLayout, flingRunnable);
            }

            return fling;
        }

        /**
         * A positive velocity continues as a fling of a RecyclerView target, and other targets get
         * nothing. A zero or negative velocity settles the layout.
         */
        void flingView(CoordinatorLayout coordinator, NestedDragLayout child, View target, float velocity) {
            if (velocity > 0) {
                if (target instanceof RecyclerView) {
                    ((RecyclerView) target).fling(0, (int) velocity);
                }
            } else {
                settleToNearest(coordinator, child);
            }
        }

        /**
         * Acts only when the layout sits below its rest position. Past 20% of the threshold range,
         * it animates down to the threshold using the remaining fraction of 800 ms; otherwise it
         * returns to 0 over 800 ms. Example: with threshold 1170, offset 585 gives fraction 0.5
         * and a move of -585 over 400 ms ending at 1170; offset 200 gives 0.17 and goes back to 0.
         */
        public void settleToNearest(CoordinatorLayout coordinatorLayout, NestedDragLayout child) {
            if (getTopAndBottomOffset2() > 0) {
                float current = (float) getTopAndBottomOffset2();
                float fraction = current / child.getDownThresholdRange();

                if (fraction > 0.2F) {
                    animateOffset(coordinatorLayout, child, getTopAndBottomOffset2() - child.getDownThresholdRange(), (int) (800 * (1F - fraction)));
                } else {
                    animateOffset(coordinatorLayout, child, getTopAndBottomOffset2(), 800);
                }
            }
        }

        /**
         * Moves the layout up by offset pixels, or down if offset is negative, over the scroller's
         * default duration.
         */
        public void animateOffsetBy(final CoordinatorLayout parent, final NestedDragLayout child,
                                    final int offset) {
            animateOffset(parent, child, offset, OFFSET_NONE);
        }

        public void animateOffset(final CoordinatorLayout parent, final NestedDragLayout child,
                                  final int offset, final int duration) {
            // Ignored while a fling or settle is still running on the shared scroller.
            if (scroller != null && !scroller.isFinished()) {
                return;
            }

            // The listener gets true when the offset argument is negative, that is, when the
            // layout is about to move down.
            if (child.settleListener != null) {
                child.settleListener.onSettle(offset < 0);
            }

            // Replaces any pending settle step so that only one SettleRunnable runs.
            if (settleRunnable != null) {
                parent.removeCallbacks(settleRunnable);
                settleRunnable = null;
            }

            if (scroller == null) {
                scroller = new Scroller(parent.getContext());
            }

            scrollOffset = 0;
            // A non-positive duration falls back to the scroller's default duration
            if (duration <= 0) {
                scroller.startScroll(0, 0, 0, offset);
            } else {
                scroller.startScroll(0, 0, 0, offset, duration);
            }

            settleRunnable = new SettleRunnable(parent, child);
            ViewCompat.postOnAnimation(parent, settleRunnable);

        }

        /**
         * Passed as the duration to select the default-duration branch.
         */
        private static final int OFFSET_NONE = -1;

        public boolean isHeaderView(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            return dependency instanceof ShopHeaderLayout;
        }


        /**
         * Measures the layout to the parent's free space less 56dp of height, so at density 3 it
         * leaves 168 px unused. Returns true so that CoordinatorLayout skips its own measuring.
         */
        public boolean measureHeader(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int height = (int) (parent.getResources().getDisplayMetrics().density * 56);
            child.measure(
                    ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                            parent.getPaddingLeft() + parent.getPaddingRight() +
                                    lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
                    ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                            height + parent.getPaddingTop() + parent.getPaddingBottom() +
                                    lp.topMargin + lp.bottomMargin + heightUsed, lp.height)
            );
            return true;
        }

        protected void layoutChild(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            // Places the layout within the parent's padding and margins, then shifts both edges
            // down by the header space's y. The full available height is kept, so the bottom
            // extends past the parent. Requires a ShopHeaderLayout among the dependencies.
            final Rect available = childRect;
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    parent.getPaddingTop() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);

            ShopHeaderLayout headerLayout = findHeaderLayout(parent.getDependencies(child));
            int[] spaceLocation = new int[2];
            headerLayout.getSpaceLocation(spaceLocation);
            child.layout(available.left, available.top + spaceLocation[1], available.right, available.bottom + spaceLocation[1]);
        }

        /**
         * Returns the first ShopHeaderLayout in the list, or null if there is none.
         */
        ShopHeaderLayout findHeaderLayout(List<View> dependencies) {
            ShopHeaderLayout headerLayout = null;

            for (int i = 0, z = dependencies.size(); i < z; i++) {
                final View view = dependencies.get(i);
                if (view instanceof ShopHeaderLayout) {
                    headerLayout = (ShopHeaderLayout) view;
                    break;
                }
            }
            return headerLayout;
        }
    }

    /**
     * Scratch array reused by both range getters.
     */
    private int[] location = new int[2];
    /**
     * Each cache is filled on the first call that finds a CoordinatorLayout parent and a behavior;
     * nothing in this class clears it afterward.
     */
    private int cachedDownNestedScrollRange = NO_VALUE;
    private int cachedUpNestedPreScrollRange = NO_VALUE;
    /**
     * Extra pixels added to the down threshold.
     */
    private int extraRange;

    public void setExtraRange(int extra) {
        this.extraRange = extra;
    }

    /**
     * The farthest the layout may move down is the screen height minus the header anchor's y; a
     * 1920 px screen with the anchor at 600 gives 1320. Without a CoordinatorLayout parent or a
     * behavior it returns NO_VALUE (-1), and the next call tries again.
     */
    private int getDownNestedScrollRange() {
        if (cachedDownNestedScrollRange != NO_VALUE) {
            return cachedDownNestedScrollRange;
        }

        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (getParent() instanceof CoordinatorLayout
                && lp != null && lp.getBehavior() != null) {
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            Behavior behavior = (Behavior) lp.getBehavior();
            List<View> dependencies = parent.getDependencies(this);

            ShopHeaderLayout headerLayout = behavior.findHeaderLayout(dependencies);
            headerLayout.getAnchorLocation(location);
            cachedDownNestedScrollRange = DisplayUtils.getScreenHeight() - location[1];
        }

        return cachedDownNestedScrollRange;
    }

    /**
     * Animates over 800 ms to the down threshold when threshold is true, otherwise back to 0. The
     * parent is cast to CoordinatorLayout.
     */
    public void settle(boolean threshold) {
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp != null && lp.getBehavior() != null) {
            Behavior behavior = (Behavior) lp.getBehavior();
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            if (threshold) {
                behavior.animateOffset(parent, this, behavior.getTopAndBottomOffset2() - getDownThresholdRange(), 800);
            } else {
                behavior.animateOffset(parent, this, behavior.getTopAndBottomOffset2(), 800);
            }
        }
    }

    /**
     * Sends the layout back to 0 only when its offset equals the threshold exactly, and returns
     * whether that happened.
     */
    public boolean settleIfAtDownThreshold() {
        boolean settled = false;
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp != null && lp.getBehavior() != null) {
            Behavior behavior = (Behavior) lp.getBehavior();
            if (behavior.getTopAndBottomOffset2() == getDownThresholdRange()) {
                settle(false);
                settled = true;
            }
        }
        return settled;
    }

    public int getDownThresholdRange() {
        // Example: a down range of 1320, a back-to-top height of 150 and an extra of 0 give 1170.
        return getDownNestedScrollRange() - ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_back_to_top_show_height) + extraRange;
    }

    /**
     * The farthest the layout may rise is the header space's y minus 56dp, minus the status bar
     * height on Lollipop and later. Example: y 700 at density 3 gives 700 - 168 = 532, and a 72 px
     * status bar leaves 460, so the layout can reach -460.
     */
    public int getUpNestedPreScrollRange() {
        if (cachedUpNestedPreScrollRange != NO_VALUE) {
            return cachedUpNestedPreScrollRange;
        }

        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (getParent() instanceof CoordinatorLayout
                && lp != null && lp.getBehavior() != null) {
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            Behavior behavior = (Behavior) lp.getBehavior();
            List<View> dependencies = parent.getDependencies(this);
            ShopHeaderLayout headerLayout = behavior.findHeaderLayout(dependencies);
            headerLayout.getSpaceLocation(location);
            cachedUpNestedPreScrollRange = (int) (location[1] - parent.getResources().getDisplayMetrics().density * 56);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarId = parent.getResources().getIdentifier("status_bar_height", "dimen", "android");
                cachedUpNestedPreScrollRange -= parent.getResources().getDimensionPixelSize(statusBarId);
            }
        }

        return cachedUpNestedPreScrollRange;
    }

    /**
     * Flings may rise as far as drags can.
     */
    public int getUpNestedFlingRange() {
        return getUpNestedPreScrollRange();
    }

    /**
     * Downward flings stop 40dp below the rest position.
     */
    public int getDownNestedFlingRange() {
        return DisplayUtils.dpToPx(40.0F);
    }


    /**
     * onSettle gets true when a settle is about to move the layout down.
     */
    public interface OnSettleListener {
        void onSettle(boolean expand);
    }


    /**
     * Receives the new absolute offset, not the change.
     */
    public interface OnScrollListener {
        void onScroll(NestedDragLayout dragLayout, int offset);
    }
}
