/*
 * Moves a panel up and down inside a CoordinatorLayout in response to vertical nested scrolls and
 * flings from a RecyclerView. Its Behavior keeps a top/bottom offset clamped between minus the up
 * range and the down range. consumeDelta and consumeScroll apply each step and report it to the
 * scroll listeners. Settles run through a Scroller drained each frame by SettleRunnable, and
 * flings drain the same Scroller through FlingRunnable. Because both share the Scroller and
 * lastScrollY, startScroll does nothing while either is still running. Layout and the range sums
 * read the position of the FoodTopSpace dependency and the height of the food_header view.
 */
package me.ele.shopping.ui.food;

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

import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.RecyclerFlinger;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;
import me.ele.shopping.utils.ClampUtils;

@CoordinatorLayout.DefaultBehavior(NestedDragLayout.Behavior.class)
public class NestedDragLayout extends FrameLayout {

    /**
     * Marks a range cache as not yet computed.
     */
    private static final int UNSET = -1;

    /**
     * Each range is computed on first successful use and then returned unchanged, so later header
     * or top-space changes do not alter it.
     */
    private int cachedDownRange = UNSET;
    private int cachedUpRange = UNSET;
    private OnSettleListener settleListener;
    private List<OnScrollListener> scrollListeners;
    /**
     * Added to the down range to form the down threshold used by settle and snapSettle.
     */
    private int extraRange;

    public NestedDragLayout(Context context) {
        this(context, null);
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSettleListener(OnSettleListener settleListener) {
        this.settleListener = settleListener;
    }

    /**
     * Creates the list lazily; null and duplicate listeners are ignored.
     */
    public void addScrollListener(OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public void removeScrollListener(OnScrollListener listener) {
        if (scrollListeners == null || listener == null) {
            return;
        }
        scrollListeners.remove(listener);
    }

    /**
     * Called with the new offset each time consumeScroll moves the layout, and with the
     * translation from setTranslationY2.
     */
    void dispatchScroll(int scrollY) {
        if (scrollListeners != null) {
            for (int i = 0, z = scrollListeners.size(); i < z; i++) {
                OnScrollListener listener = scrollListeners.get(i);
                if (listener != null) {
                    listener.onScrolled(this, scrollY);
                }
            }
        }
    }

    public void setExtraRange(int extraRange) {
        this.extraRange = extraRange;
    }

    /**
     * Screen height minus the top space's anchor Y, for example 1920 - 300 = 1620. If the parent
     * is not a CoordinatorLayout or no behavior is set, the cache stays UNSET and -1 is returned.
     */
    private int getDownNestedScrollRange() {
        if (cachedDownRange != UNSET) {
            return cachedDownRange;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (getParent() instanceof CoordinatorLayout && lp != null && lp.getBehavior() != null) {
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            Behavior behavior = (Behavior) lp.getBehavior();
            List<View> dependencies = parent.getDependencies(this);
            FoodTopSpace child1 = behavior.findTopSpace(dependencies);
            int topSpaceLocationY = 0;
            if (child1 != null) {
                topSpaceLocationY = child1.getAnchorLocationY();
            }
            cachedDownRange = DisplayUtils.getScreenHeight() - topSpaceLocationY;
        }
        return cachedDownRange;
    }

    public void settle(boolean isTop) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp == null || lp.getBehavior() == null) {
            return;
        }
        Behavior behavior = (Behavior) lp.getBehavior();
        CoordinatorLayout parent = (CoordinatorLayout) getParent();
        if (isTop) {
            // Scrolling by the current offset brings it to 0, since each step sets the offset to
            // the offset minus dy. The other branch scrolls by offset minus threshold, ending at
            // the threshold; for example, offset 200 and threshold 1700 give dy -1500. Either way
            // consumeScroll clamps the result to the range.
            behavior.startScroll(parent, this, behavior.getTopAndBottomOffset2(), 500);
        } else {
            behavior.startScroll(parent, this, behavior.getTopAndBottomOffset2() - getDownThresholdRange(), 500);
        }
    }

    public void snapToTop() {
        CoordinatorLayout parent = (CoordinatorLayout) getParent();
        FoodTopSpace topSpace = (FoodTopSpace) parent.findViewById(R.id.top_space);
        // Only acts while the top space is partly shown. For example, with offset -100 and height
        // 300, it scrolls by 200, so the offset ends at -300.
        if (topSpace != null && Math.abs(getTopAndBottomOffset()) < topSpace.getHeight()) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            if (lp != null && lp.getBehavior() != null) {
                Behavior behavior = (Behavior) lp.getBehavior();
                behavior.startScroll(parent, this, topSpace.getHeight() + getTopAndBottomOffset(), 300);
            }
        }
    }

    public int getTopAndBottomOffset() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (lp == null || lp.getBehavior() == null) {
            return 0;
        }
        Behavior behavior = (Behavior) lp.getBehavior();
        return behavior.getTopAndBottomOffset2();
    }

    /**
     * Listeners receive the translation truncated to an int.
     */
    public void setTranslationY2(float translationY2) {
        setTranslationY(translationY2);
        dispatchScroll((int) translationY2);
    }

    public int getDownThresholdRange() {
        return getDownNestedScrollRange() + extraRange;
    }

    /**
     * Header height minus the 44dp toolbar minus the info layout height plus the anchor Y. On
     * Lollipop and later the status bar height is also subtracted: for example, 800 - 132 - 200 +
     * 300 = 768, then minus 72 gives 696.
     */
    public int getUpNestedPreScrollRange() {
        if (cachedUpRange != UNSET) {
            return cachedUpRange;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
        if (getParent() instanceof CoordinatorLayout && lp != null && lp.getBehavior() != null) {
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            Behavior behavior = (Behavior) lp.getBehavior();
            List<View> dependencies = parent.getDependencies(this);
            FoodTopSpace child1 = behavior.findTopSpace(dependencies);
            FoodHeaderLayout foodHeader = (FoodHeaderLayout) findViewById(R.id.food_header);
            int headerHeight = 0;
            if (foodHeader != null) {
                headerHeight = foodHeader.getHeight();
            }
            int topSpaceLocationY = 0;
            if (child1 != null) {
                topSpaceLocationY = child1.getAnchorLocationY();
            }
            cachedUpRange = headerHeight - DisplayUtils.dp2px(44f) - foodHeader.getInfoLayoutHeight() + topSpaceLocationY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cachedUpRange -= DisplayUtils.getStatusBarHeight();
            }
        }
        return cachedUpRange;
    }

    public int getUpNestedFlingRange() {
        return getUpNestedPreScrollRange();
    }

    /**
     * Downward fling movement is capped at a fixed 50dp, unlike drag scrolling.
     */
    public int getDownNestedFlingRange() {
        return DisplayUtils.dp2px(50f);
    }

    public interface OnScrollListener {
        void onScrolled(NestedDragLayout parent, int offset);
    }

    public interface OnSettleListener {
        void onSettled(boolean isTop);
    }

    public static class Behavior extends ViewOffsetBehavior<NestedDragLayout> {
        /**
         * Fling and slop limits are read from ViewConfiguration each time a nested scroll is
         * accepted.
         */
        private int touchSlop;
        private int minFlingVelocity;
        private int maxFlingVelocity;

        private Runnable settleRunnable;
        private Scroller scroller;
        /**
         * Last Scroller Y seen by whichever runnable is active. It is reset to 0 before each new
         * scroll or fling so the first frame's delta starts from there.
         */
        private int lastScrollY;

        private Runnable flingRunnable;
        private RecyclerFlinger flinger;

        /**
         * Offset at the end of the previous snapSettle. A negative offset that has moved no more
         * than touch slop since then is not re-snapped.
         */
        private int lastSettleOffset;
        private Rect contentBounds = new Rect();
        /**
         * Direction of the last pre-scroll (dy > 0), used to correct the sign of fling velocities.
         */
        private boolean scrollingUp;
        /**
         * Distance the layout has consumed since the nested scroll was accepted, compared with
         * touch slop.
         */
        private int accumulatedScroll;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {
            // Only vertical scrolls from a RecyclerView are taken; the other callbacks below run
            // only for accepted scrolls.
            return target instanceof RecyclerView && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View directTargetChild, View target, int nestedScrollAxes) {

            ViewConfiguration configuration = ViewConfiguration.get(child.getContext());
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
            accumulatedScroll = 0;
            if (flinger == null) {
                flinger = new RecyclerFlinger(child.getContext());
            }
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target) {
            snapSettle(coordinatorLayout, child);
        }

        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            // Only leftover downward scroll, which the list could not use, pulls the layout down.
            if (dyUnconsumed < 0) {
                accumulatedScroll += consumeDelta(coordinatorLayout, child, dyUnconsumed);
            }
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dx, int dy, int[] consumed) {
            // Upward scroll goes to the layout before the list. At offset 50 with up range 696, dy
            // 80 moves it to -30 and consumes all 80. At -690 it consumes only 6, and the list
            // gets the other 74.
            if (dy > 0) {
                consumed[1] = consumeDelta(coordinatorLayout, child, dy);
                accumulatedScroll += consumed[1];
            }
            scrollingUp = dy > 0;
            // Once the layout has moved past touch slop, the target's parent is told not to
            // intercept further touch events.
            if (Math.abs(accumulatedScroll) > touchSlop) {
                target.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY, boolean consumed) {
            // The velocity sign is forced to agree with the last pre-scroll direction before
            // either branch reads it.
            if ((velocityY > 0 && !scrollingUp) || (velocityY < 0 && scrollingUp)) {
                velocityY = -velocityY;
            }
            if (velocityY < 0) {
                if (target instanceof NestedScrollView) {
                    fling2(coordinatorLayout, child, target, velocityY);
                } else if (target instanceof RecyclerView) {
                    // The list flings first; the layout continues the fling only once the first
                    // item is fully visible.
                    flinger.fling((RecyclerView) target, 0, (int) velocityY, new RecyclerFlinger.FlingListener() {
                        @Override
                        public void onFling(int vX, int vY) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ((RecyclerView) target).getLayoutManager();
                            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                fling2(coordinatorLayout, child, target, vY);
                            }
                        }
                    });
                }
            }
            // Always reports the fling as handled.
            return true;
        }

        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityX, float velocityY) {
            if ((velocityY > 0 && !scrollingUp) || (velocityY < 0 && scrollingUp)) {
                velocityY = -velocityY;
            }
            // Upward flings move the layout before the list; returning true when a fling starts
            // keeps the list from flinging too.
            if (velocityY > 0) {
                return fling2(coordinatorLayout, child, target, velocityY);
            }
            return false;
        }

        private boolean fling2(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityY) {
            boolean flinging = false;
            // Velocities below the minimum become 0 and start nothing; larger ones are clamped to
            // plus or minus the maximum.
            if (Math.abs(velocityY) < minFlingVelocity) {
                velocityY = 0f;
            }
            if (velocityY != 0f) {
                velocityY = Math.max(-maxFlingVelocity, Math.min(velocityY, maxFlingVelocity));
                if (flingRunnable != null) {
                    coordinatorLayout.removeCallbacks(flingRunnable);
                    flingRunnable = null;
                }
                if (scroller == null) {
                    scroller = new Scroller(coordinatorLayout.getContext());
                }
                lastScrollY = 0;
                // The fling starts at Y 0 with no bounds; FlingRunnable applies the change in Y
                // each frame and does its own clamping.
                scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                flingRunnable = new FlingRunnable(coordinatorLayout, child, target);
                ViewCompat.postOnAnimation(coordinatorLayout, flingRunnable);
                flinging = true;
            }
            return flinging;
        }

        void flingOrSnap(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityY) {
            // Leftover upward velocity is handed to the RecyclerView. Otherwise lastSettleOffset
            // is reset so the slop check in snapSettle compares against 0.
            if (velocityY > 0) {
                if (target instanceof RecyclerView) {
                    ((RecyclerView) target).fling(0, (int) velocityY);
                }
            } else {
                lastSettleOffset = 0;
                snapSettle(coordinatorLayout, child);
            }
        }

        public void snapSettle(CoordinatorLayout parent, NestedDragLayout child) {
            if (getTopAndBottomOffset2() > 0) {
                // Offset as a fraction of the threshold. With threshold 1700 and offset 600, the
                // ratio is 0.35, so it expands to the threshold over 323ms. With offset 300, the
                // ratio is 0.18, so it returns to 0 over 500ms.
                float offsetRatio = getTopAndBottomOffset2() / (float) child.getDownThresholdRange();
                if (offsetRatio > 0.3f) {
                    startScroll(parent, child, getTopAndBottomOffset2() - child.getDownThresholdRange(), (int) ((1 - offsetRatio) * 500));
                } else {
                    startScroll(parent, child, getTopAndBottomOffset2(), 500);
                }
            } else if (getTopAndBottomOffset2() < 0) {
                FoodTopSpace topSpace = (FoodTopSpace) parent.findViewById(R.id.top_space);
                // A negative offset snaps only if it moved more than touch slop since the last
                // settle. With top space height 300, an offset of -100 goes back to 0 and -200
                // goes to -300. At -300 or beyond it is left alone.
                if (topSpace != null && Math.abs(getTopAndBottomOffset2() - lastSettleOffset) > touchSlop) {
                    int offsetY = Math.abs(getTopAndBottomOffset2());
                    if (offsetY < topSpace.getHeight() / 2) {
                        startScroll(parent, child, getTopAndBottomOffset2(), 200);
                    } else if (offsetY < topSpace.getHeight()) {
                        startScroll(parent, child, topSpace.getHeight() + getTopAndBottomOffset2(), 200);
                    }
                }
            }
            lastSettleOffset = getTopAndBottomOffset2();
        }

        public void animateTo(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int targetTopOffset) {
            startScroll(coordinatorLayout, child, targetTopOffset, -1);
        }

        public void startScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int dy, int duration) {
            // A running settle or fling wins: the new scroll is dropped and the settle listener is
            // not told.
            if (scroller != null && !scroller.isFinished()) {
                return;
            }
            NestedDragLayout.OnSettleListener settleListener = child.settleListener;
            if (settleListener != null) {
                // Reports dy < 0, that is, a scroll that will increase the offset.
                settleListener.onSettled(dy < 0);
            }

            if (settleRunnable != null) {
                coordinatorLayout.removeCallbacks(settleRunnable);
                settleRunnable = null;
            }
            if (scroller == null) {
                scroller = new Scroller(coordinatorLayout.getContext());
            }
            lastScrollY = 0;
            // A duration of zero or less, such as the -1 from animateTo, uses the Scroller's
            // default duration.
            if (duration <= 0) {
                scroller.startScroll(0, 0, 0, dy);
            } else {
                scroller.startScroll(0, 0, 0, dy, duration);
            }
            settleRunnable = new SettleRunnable(coordinatorLayout, child);
            ViewCompat.postOnAnimation(coordinatorLayout, settleRunnable);
        }

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            return dependsOn(parent, child, dependency);
        }

        public boolean dependsOn(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            return dependency instanceof FoodTopSpace;
        }

        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return measureContent(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * The height passed as the child size is header height minus the info layout minus the
         * 44dp toolbar, minus the status bar when it is translucent, plus the screen height. For
         * example, 800 - 200 - 132 + 1920 = 2388. getChildMeasureSpec turns a positive size like
         * this into an exact spec.
         */
        public boolean measureContent(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec,
                                      int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            int toolbarHeight = DisplayUtils.dp2px(44f);
            int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    parent.getPaddingLeft() + widthUsed + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin
                    , lp.width);
            FoodHeaderLayout foodHeader = (FoodHeaderLayout) child.findViewById(R.id.food_header);
            int headerHeight = 0;
            if (foodHeader != null) {
                headerHeight = foodHeader.getHeight();
            }
            int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    parent.getPaddingTop() + heightUsed + parent.getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                    headerHeight - foodHeader.getInfoLayoutHeight() - toolbarHeight
                            - (DeviceUtils.isStatusBarTranslucent() ? DisplayUtils.getStatusBarHeight() : 0)
                            + DisplayUtils.getScreenHeight()
            );
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            return true;
        }

        @Override
        protected void layoutChild(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            layoutHeader(parent, child, layoutDirection);
        }

        /**
         * The content bounds are shifted down by the top space's anchor Y, and the bottom is
         * further extended by the header height.
         */
        protected void layoutHeader(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            Rect bounds = contentBounds;
            bounds.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    parent.getPaddingTop() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() - parent.getPaddingBottom() - lp.bottomMargin);


            List<View> dependencies = parent.getDependencies(child);
            FoodTopSpace child1 = findTopSpace(dependencies);
            int topSpaceLocationY = 0;
            if (child1 != null) {
                topSpaceLocationY = child1.getAnchorLocationY();
            }

            int l = bounds.left;
            int t = bounds.top + topSpaceLocationY;
            int r = bounds.right;
            View foodHeader = child.findViewById(R.id.food_header);
            int headerHeight = 0;
            if (foodHeader != null) {
                headerHeight = foodHeader.getHeight();
            }
            int b = bounds.bottom + topSpaceLocationY + headerHeight;
            child.layout(l, t, r, b);
        }

        /**
         * Returns the first FoodTopSpace in the dependency list, or null; callers then treat the
         * anchor Y as 0.
         */
        FoodTopSpace findTopSpace(List<View> dependencies) {
            for (int i = 0, z = dependencies.size(); i < z; i++) {
                View child = dependencies.get(i);
                if (child instanceof FoodTopSpace) {
                    return (FoodTopSpace) child;
                }
            }
            return null;
        }

        /**
         * Moves the offset to {@code value} clamped to [min, max] and returns the distance consumed.
         */
        int consumeScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int value, int min, int max) {
            int currentOffset = getTopAndBottomOffset2();
            int consumed = 0;
            // Nothing moves when min is 0 or the current offset is already outside [min, max]. The
            // consumed distance is positive when the offset decreased, which matches dy in the
            // callers.
            if (min != 0 && currentOffset >= min && currentOffset <= max) {
                int newOffset = ClampUtils.clamp(value, min, max);
                if (currentOffset != newOffset) {
                    setTopAndBottomOffset(newOffset);
                    consumed = currentOffset - newOffset;
                    child.dispatchScroll(newOffset);
                }
            }
            return consumed;
        }

        /**
         * Treats dy as a change in offset, bounded by the drag ranges rather than the fling
         * ranges.
         */
        final int consumeDelta(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int dy) {
            return consumeScroll(coordinatorLayout, child, getTopAndBottomOffset2() - dy, -child.getUpNestedPreScrollRange(),
                    child.getDownNestedScrollRange());
        }

        private class SettleRunnable implements Runnable {
            private final CoordinatorLayout parent;
            private final NestedDragLayout layout;

            SettleRunnable(CoordinatorLayout parent, NestedDragLayout layout) {
                this.parent = parent;
                this.layout = layout;
            }

            @Override
            public void run() {
                // Each frame applies the Scroller's change in Y. It keeps going while a step is
                // zero or moved the layout, and stops the Scroller once a nonzero step is fully
                // blocked by the clamp. When the Scroller has finished, nothing is reposted.
                if (scroller.computeScrollOffset()) {
                    final int curY = scroller.getCurrY();
                    int dy = curY - lastScrollY;
                    // Remember the current scroller Y. We'll use it to calculate scroll deltas on the next
                    // frame.
                    lastScrollY = curY;
                    int consumed = consumeDelta(parent, layout, dy);
                    if (dy == 0 || consumed != 0) {
                        ViewCompat.postOnAnimation(parent, this);
                    } else {
                        scroller.forceFinished(true);
                    }
                }
            }
        }

        private class FlingRunnable implements Runnable {
            private final CoordinatorLayout parent;
            private final NestedDragLayout layout;
            private final View target;

            FlingRunnable(CoordinatorLayout parent, NestedDragLayout layout, View target) {
                this.parent = parent;
                this.layout = layout;
                this.target = target;
            }

            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    final int currY = scroller.getCurrY();
                    int dy = currY - lastScrollY;
                    // Remember the current scroller Y. We'll use it to calculate scroll deltas on the next
                    // frame.
                    lastScrollY = currY;
                    final int consumed;
                    // Upward steps are bounded only by the fling up range, since the
                    // Integer.MAX_VALUE maximum lets any current offset pass the range check.
                    // Downward steps are capped at the 50dp fling range.
                    if (dy > 0) {
                        consumed = consumeScroll(parent, layout, getTopAndBottomOffset2() - dy, -layout.getUpNestedFlingRange(), Integer.MAX_VALUE);
                    } else {
                        consumed = consumeScroll(parent, layout, getTopAndBottomOffset2() - dy, -layout.getUpNestedFlingRange(),
                                layout.getDownNestedFlingRange());
                    }
                    if (dy == 0 || consumed != 0) {
                        ViewCompat.postOnAnimation(parent, this);
                    } else {
                        // We've hit one end of the nested layout.
                        // Stop the scroller and commit ourselves to that
                        // location
                        float currVelocity = scroller.getCurrVelocity();
                        if (dy < 0) {
                            currVelocity = -currVelocity;
                        } else if (dy <= 0) {
                            currVelocity = 0;
                        }
                        scroller.forceFinished(true);
                        flingOrSnap(parent, layout, target, currVelocity);
                    }
                } else {
                    // A fling that ends without hitting a limit still settles through snapSettle.
                    flingOrSnap(parent, layout, target, 0);
                }
            }
        }
    }

}
