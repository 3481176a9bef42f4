/*
 * Implements a FrameLayout that a CoordinatorLayout slides up and down in response to nested
 * scrolls and flings from a RecyclerView or NestedScrollView inside it. Its vertical position is
 * the top-and-bottom offset held by its Behavior. Negative offsets move it up, bounded by
 * getUpNestedPreScrollRange, and positive offsets drag it down, bounded by
 * getDownNestedScrollRange. Both ranges come from the FoodTopSpace dependency's anchor and the
 * food header's heights. Drags go through scrollByDelta, flings step a Scroller frame by frame in
 * FlingRunnable, and settleToNearest animates to a rest position through SettleRunnable. Fling and
 * settle share one Scroller and one lastScrollY counter, and offset changes made by clampScroll
 * are reported to the registered OnOffsetChangedListeners.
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
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.classic.widget.ObservableFlinger;
import me.ele.shopping.ui.shop.widget.ViewOffsetBehavior;
import me.ele.shopping.utils.ClampUtils;

/**
 * 可以进行嵌套拖动的布局
 */
@CoordinatorLayout.DefaultBehavior(NestedDragLayout.Behavior.class)
public class NestedDragLayout extends FrameLayout {
    /**
     * When this holds an IpChange instance, each method sends its signature and arguments to
     * ipc$dispatch and returns that result instead of running its own body; while it is null, the
     * local bodies run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Sentinel meaning a cached range has not been resolved yet; the getters compare against the
     * literal -1, so both must stay equal.
     */
    private static final int INVALID_SCROLL_RANGE = -1;

    /**
     * Cached lower bound for the offset when the layout is dragged down; filled once by
     * getDownNestedScrollRange and never reset afterwards.
     */
    private int mDownScrollRange = INVALID_SCROLL_RANGE;
    /**
     * Cached upward range, used negated as the lowest allowed offset; filled once by
     * getUpNestedPreScrollRange and kept for the life of the view.
     */
    private int mUpPreScrollRange = INVALID_SCROLL_RANGE;
    /**
     * Added on top of the down scroll range to form the down threshold that settle and
     * settleToNearest aim for.
     */
    private int mExtraRange;
    /**
     * Read directly by Behavior.animateSettle, which notifies it each time a settle animation
     * starts.
     */
    private OnSettleListener mSettleListener;

    /**
     * Created lazily on the first add, so it stays null until a listener is registered.
     */
    private List<OnOffsetChangedListener> mListeners;

    static {
        ReportUtil.addClassCallTime(398185642);
    }

    public NestedDragLayout(Context context) {
        this(context, null);
    }

    public NestedDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops settle notifications.
     */
    public void setOnSettleListener(OnSettleListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSettleListener = listener;
            return;
        }
        ipChange.ipc$dispatch("setOnSettleListener.(Lme/ele/shopping/ui/food/NestedDragLayout$b;)V", new Object[]{this, listener});
    }

    /**
     * Lazily creates the list and ignores null or already-registered listeners, so each listener
     * is notified at most once per offset change.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mListeners == null) {
                this.mListeners = new ArrayList();
            }
            if (listener != null && !this.mListeners.contains(listener)) {
                this.mListeners.add(listener);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addOnOffsetChangedListener.(Lme/ele/shopping/ui/food/NestedDragLayout$a;)V", new Object[]{this, listener});
    }

    /**
     * No-op when nothing was ever registered or the argument is null.
     */
    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mListeners != null && listener != null) {
                this.mListeners.remove(listener);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("removeOnOffsetChangedListener.(Lme/ele/shopping/ui/food/NestedDragLayout$a;)V", new Object[]{this, listener});
    }

    /**
     * Notifies listeners in registration order by index over the size read before the loop; null
     * entries are skipped.
     */
    public void dispatchOffsetUpdates(int offset) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mListeners != null) {
                int size = this.mListeners.size();
                for (int i = 0; i < size; i++) {
                    OnOffsetChangedListener listener = this.mListeners.get(i);
                    if (listener != null) {
                        listener.onOffsetChanged(this, offset);
                    }
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("dispatchOffsetUpdates.(I)V", new Object[]{this, Integer.valueOf(offset)});
    }

    /**
     * Takes effect at the next getDownThresholdRange call, because the extra range is added there
     * and is not cached.
     */
    public void setExtraRange(int extraRange) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mExtraRange = extraRange;
        } else {
            ipChange.ipc$dispatch("setExtraRange.(I)V", new Object[]{this, Integer.valueOf(extraRange)});
        }
    }

    /**
     * Lazily computes screen height minus the FoodTopSpace anchor Y. Example: a 2000 px screen and
     * an anchor at 300 give 1700. If the parent is not a CoordinatorLayout or no behavior is set
     * yet, the value stays -1 and -1 is returned; it is computed again on the next call.
     */
    private int getDownNestedScrollRange() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mDownScrollRange != -1) {
                return this.mDownScrollRange;
            }
            // The cast assumes the layout params are CoordinatorLayout params; any other params
            // type throws here.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            if ((getParent() instanceof CoordinatorLayout) && lp != null && lp.getBehavior() != null) {
                CoordinatorLayout parent = (CoordinatorLayout) getParent();
                FoodTopSpace topSpace = ((Behavior) lp.getBehavior()).findTopSpace(parent.getDependencies(this));
                // Without a FoodTopSpace dependency the anchor counts as 0, making the range the
                // full screen height.
                int topAry = topSpace != null ? topSpace.getAnchorLocationY() : 0;
                this.mDownScrollRange = DensityUtils.getScreenHeight() - topAry;
            }
            return this.mDownScrollRange;
        }
        return ((Number) ipChange.ipc$dispatch("getDownNestedScrollRange.()I", new Object[]{this})).intValue();
    }

    /**
     * animateSettle moves the offset by minus its offset argument. Passing the current offset
     * therefore returns the layout to 0, and passing current minus the down threshold moves it
     * down to the threshold. Both run for 500 ms. The call does nothing when no Behavior is
     * attached.
     */
    public void settle(boolean up) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            if (lp != null && lp.getBehavior() != null) {
                Behavior behavior = (Behavior) lp.getBehavior();
                CoordinatorLayout parent = (CoordinatorLayout) getParent();
                if (up) {
                    behavior.animateSettle(parent, this, behavior.getTopAndBottomOffset(), 500);
                    return;
                } else {
                    behavior.animateSettle(parent, this, behavior.getTopAndBottomOffset() - getDownThresholdRange(), 500);
                    return;
                }
            }
            return;
        }
        ipChange.ipc$dispatch("settle.(Z)V", new Object[]{this, Boolean.valueOf(up)});
    }

    /**
     * Example: an extra range of 100 and a down scroll range of 1700 give 1800. While the down
     * range is still unresolved this is the extra range minus 1.
     */
    public int getDownThresholdRange() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mExtraRange + getDownNestedScrollRange();
        }
        return ((Number) ipChange.ipc$dispatch("getDownThresholdRange.()I", new Object[]{this})).intValue();
    }

    /**
     * Lazily computes header height minus 44dp minus the header's info layout height plus the
     * FoodTopSpace anchor Y, and subtracts the status bar height on API 21+. Example: a 600 px
     * header, 132 px for 44dp, a 200 px info layout, a 300 px anchor and a 72 px status bar give
     * 496, so the offset can go down to -496.
     */
    public int getUpNestedPreScrollRange() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mUpPreScrollRange != -1) {
                return this.mUpPreScrollRange;
            }
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            if ((getParent() instanceof CoordinatorLayout) && lp != null && lp.getBehavior() != null) {
                CoordinatorLayout parent = (CoordinatorLayout) getParent();
                FoodTopSpace topSpace = ((Behavior) lp.getBehavior()).findTopSpace(parent.getDependencies(this));
                FoodHeaderLayout headerLayout = (FoodHeaderLayout) findViewById(R.id.food_header_layout);
                int headerHeight = headerLayout != null ? headerLayout.getHeight() : 0;
                int topSpaceHeight = topSpace != null ? topSpace.getAnchorLocationY() : 0;
                // From API 21 the status bar height is also removed from the upward range.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.mUpPreScrollRange = ((headerHeight - DensityUtils.dp2px(44.0f)) - headerLayout.getInfoLayoutHeight()) + topSpaceHeight;
                    this.mUpPreScrollRange -= DensityUtils.getStatusBarHeight();
                } else {
                    this.mUpPreScrollRange = ((headerHeight - DensityUtils.dp2px(44.0f)) - headerLayout.getInfoLayoutHeight()) + topSpaceHeight;
                }
            }
            return this.mUpPreScrollRange;
        }
        return ((Number) ipChange.ipc$dispatch("getUpNestedPreScrollRange.()I", new Object[]{this})).intValue();
    }

    /**
     * Flings upward may travel exactly as far as drags, because this reuses the pre-scroll range.
     */
    public int getUpNestedFlingRange() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return getUpNestedPreScrollRange();
        }
        return ((Number) ipChange.ipc$dispatch("getUpNestedFlingRange.()I", new Object[]{this})).intValue();
    }

    /**
     * FlingRunnable uses this as the highest offset a downward fling may reach, so a fling alone
     * pulls the layout down at most 50dp.
     */
    public int getDownNestedFlingRange() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return DensityUtils.dp2px(50.0f);
        }
        return ((Number) ipChange.ipc$dispatch("getDownNestedFlingRange.()I", new Object[]{this})).intValue();
    }

    /**
     * Returns 0 when no Behavior is attached, which also makes goToTop treat the layout as
     * resting.
     */
    public int getTopAndBottomOffset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
            if (lp == null || lp.getBehavior() == null) {
                return 0;
            }
            return ((Behavior) lp.getBehavior()).getTopAndBottomOffset();
        }
        return ((Number) ipChange.ipc$dispatch("getTopAndBottomOffset.()I", new Object[]{this})).intValue();
    }

    /**
     * Only acts while the layout is less than the FoodTopSpace height away from 0. The settle
     * offset of current plus height moves the offset to minus the top space height over 300 ms.
     * Example: an offset of -100 with a 400 px top space animates by 500 down to -400.
     */
    public void goToTop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Assumes the parent is a CoordinatorLayout; the cast throws otherwise.
            CoordinatorLayout parent = (CoordinatorLayout) getParent();
            FoodTopSpace topSpace = (FoodTopSpace) parent.findViewById(R.id.food_top_space);
            if (topSpace != null && Math.abs(getTopAndBottomOffset()) < topSpace.getHeight()) {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) getLayoutParams();
                if (lp != null && lp.getBehavior() != null) {
                    ((Behavior) lp.getBehavior()).animateSettle(parent, this, getTopAndBottomOffset() + topSpace.getHeight(), 300);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("goToTop.()V", new Object[]{this});
    }

    /**
     * Moves the view by translation rather than by offset, and reports the value truncated to int
     * to the same offset listeners.
     */
    public void setTranslationY2(float translationY) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setTranslationY(translationY);
            dispatchOffsetUpdates((int) translationY);
            return;
        }
        ipChange.ipc$dispatch("setTranslationY2.(F)V", new Object[]{this, Float.valueOf(translationY)});
    }

    /**
     * Drives the layout's offset from nested scroll events. It consumes upward scrolls before the
     * scrolling child sees them, takes the child's leftover downward scroll, runs flings and
     * settle animations on one shared Scroller, and places the layout below the FoodTopSpace
     * anchor.
     */
    public static class Behavior extends ViewOffsetBehavior<NestedDragLayout> {
        public static transient volatile IpChange $ipChange;
        /**
         * Shared by flingScroller and animateSettle and created lazily by whichever runs first;
         * animateSettle refuses to start while it is still running.
         */
        private Scroller scroller;
        private Runnable flingRunnable;
        private Runnable settleRunnable;
        private ObservableFlinger flinger;

        /**
         * Offset at the end of the previous settleToNearest; the negative-offset snap only happens
         * after moving more than touchSlop away from it.
         */
        private int lastTopOffset;

        /**
         * Direction of the most recent pre-scroll, dy > 0 meaning up; both fling callbacks use it
         * to correct the sign of the velocity.
         */
        private boolean scrollingUp;
        private Rect childRect = new Rect();

        /**
         * Last Scroller Y already applied, so each frame applies only the difference; it is reset
         * to 0 whenever a fling or settle starts.
         */
        private int lastScrollY;

        private int minFlingVelocity;
        private int maxFlingVelocity;
        private int touchSlop;
        /**
         * Running sum of scroll consumed by this layout during the current nested scroll, compared
         * against touchSlop to stop parents intercepting.
         */
        private int nestedScrollOffset;

        static {
            ReportUtil.addClassCallTime(-1398768340);
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Behavior() {
        }

        /**
         * Accepts only vertical nested scrolls started by a RecyclerView; bit 2 is the vertical
         * axis flag, so other scrolling children never move the layout through scrolls.
         */
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, NestedDragLayout child, View currentChild, View nestedScrollingChild, int nestedScrollAxes) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return (nestedScrollingChild instanceof RecyclerView) && (nestedScrollAxes & 2) != 0;
            } else {
                return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;Landroid/view/View;I)Z", new Object[]{this, parent, child, currentChild, nestedScrollingChild, Integer.valueOf(nestedScrollAxes)})).booleanValue();
            }
        }

        /**
         * Reads fling and slop thresholds for this gesture and creates the flinger on first use.
         * onNestedFling relies on this having run first, because the flinger stays null until
         * then.
         */
        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View currentChild, View nestedScrollingChild, int nestedScrollAxes) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                final ViewConfiguration configuration = ViewConfiguration.get(child.getContext());
                minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
                maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
                touchSlop = configuration.getScaledTouchSlop();
                nestedScrollOffset = 0;
                if (flinger == null) {
                    flinger = new ObservableFlinger(child.getContext());
                }
                return;
            }
            ipChange.ipc$dispatch("b.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;Landroid/view/View;I)V", new Object[]{this, coordinatorLayout, child, currentChild, nestedScrollingChild, Integer.valueOf(nestedScrollAxes)});
        }

        /**
         * Each nested scroll ends by snapping the layout toward the nearest rest position.
         */
        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                settleToNearest(coordinatorLayout, child);
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;)V", new Object[]{this, coordinatorLayout, child, target});
        }

        /**
         * Only leftover downward scroll (dyUnconsumed < 0), which the list could not use because
         * it is already at its top, drags the layout down.
         */
        @Override
        public void onNestedScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (dyUnconsumed < 0) {
                    nestedScrollOffset += scrollByDelta(coordinatorLayout, child, dyUnconsumed);
                }
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;IIII)V", new Object[]{this, coordinatorLayout, child, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed)});
        }

        /**
         * Upward scroll (dy > 0) is offered to the layout first, so the layout rises before the
         * list scrolls. Writing consumed[1] hands back to the child only what remains; for
         * example, dy 30 with 30 consumed leaves the list nothing.
         */
        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View currentChild, int dx, int dy, int[] consumed) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (dy > 0) {
                    consumed[1] = scrollByDelta(coordinatorLayout, child, dy);
                    nestedScrollOffset += consumed[1];
                }
                // Recorded even for dy of 0, which then counts as not scrolling up.
                scrollingUp = dy > 0;
                // Once the layout has moved more than touchSlop in this gesture, the child's
                // parent is asked not to intercept further touches.
                if (Math.abs(nestedScrollOffset) > touchSlop) {
                    currentChild.getParent().requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;II[I)V", new Object[]{this, coordinatorLayout, child, currentChild, Integer.valueOf(dx), Integer.valueOf(dy), consumed});
        }

        /**
         * Handles flings toward the bottom of the content after the child has scrolled. A
         * NestedScrollView hands the velocity straight to the layout. A RecyclerView is flung by
         * the flinger, and once its first item is fully visible each reported velocity is passed
         * to the layout. Always reports the fling as consumed.
         */
        @Override
        public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final NestedDragLayout child, final View currentChild, float velocityX, float velocityY, boolean consumed) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // 速度方向与最近一次滚动方向不一致时取反
                if ((velocityY > 0.0f && !scrollingUp) || (velocityY < 0.0f && scrollingUp)) {
                    // Example: a velocity of 3000 after a last pre-scroll with dy of -5 becomes
                    // -3000, so the sign always follows scrollingUp.
                    velocityY *= -1.0f;
                }
                if (velocityY < 0.0f) {
                    if (currentChild instanceof NestedScrollView) {
                        flingScroller(coordinatorLayout, child, currentChild, velocityY);
                    } else if (currentChild instanceof RecyclerView) {
                        final RecyclerView rv = (RecyclerView) currentChild;
                        flinger.fling(rv, 0, (int) velocityY, new ObservableFlinger.FlingScrollListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onFlingScroll(int currentDy, int velocity) {
                                IpChange $change = $ipChange;
                                if ($change == null || !($change instanceof IpChange)) {
                                    // Assumes a LinearLayoutManager. Position 0 fully visible
                                    // means the list has reached its top, so further fling
                                    // velocity moves the layout instead.
                                    if (((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                                        flingScroller(coordinatorLayout, child, currentChild, velocity);
                                    }
                                    return;
                                }
                                $change.ipc$dispatch("a.(II)V", new Object[]{this, Integer.valueOf(currentDy), Integer.valueOf(velocity)});
                            }
                        });
                    }
                }
                return true;
            }
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;FFZ)Z", new Object[]{this, coordinatorLayout, child, currentChild, Float.valueOf(velocityX), Float.valueOf(velocityY), Boolean.valueOf(consumed)})).booleanValue();
        }

        /**
         * Gives upward flings to the layout before the child sees them. The return value tells the
         * child whether the layout took the fling; downward or too-slow flings return false so the
         * child flings itself.
         */
        @Override
        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View currentChild, float velocityX, float velocityY) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if ((velocityY > 0.0f && !scrollingUp) || (velocityY < 0.0f && scrollingUp)) {
                    velocityY *= -1.0f;
                }
                if (velocityY > 0.0f) {
                    return flingScroller(coordinatorLayout, child, currentChild, velocityY);
                }
                return false;
            }
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;FF)Z", new Object[]{this, coordinatorLayout, child, currentChild, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }

        /**
         * Moves the offset to top clamped into [minTopOffset, maxTopOffset] and returns current
         * minus new, which has the same sign as the requested dy. Nothing moves, and 0 is
         * returned, when minTopOffset is 0 or the current offset already lies outside the range.
         * Example: current 0, top -30, range [-496, 1700] sets -30 and returns 30.
         */
        public int clampScroll(CoordinatorLayout coordinatorLayout, NestedDragLayout child, int top, int minTopOffset, int maxTopOffset) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                int curTopOffset = getTopAndBottomOffset();
                int consumed = 0;
                if (minTopOffset != 0 && curTopOffset >= minTopOffset && curTopOffset <= maxTopOffset) {
                    top = ClampUtils.clamp(top, minTopOffset, maxTopOffset);
                    if (curTopOffset != top) {
                        setTopAndBottomOffset(top);
                        // A zero return with a nonzero request is how the runnables detect that a
                        // bound was reached.
                        consumed = curTopOffset - top;
                        child.dispatchOffsetUpdates(top);
                    }
                }
                return consumed;
            }
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;III)I", new Object[]{this, coordinatorLayout, child, Integer.valueOf(top), Integer.valueOf(minTopOffset), Integer.valueOf(maxTopOffset)})).intValue();
        }

        /**
         * Converts a scroll delta into an offset request bounded by the up pre-scroll range and
         * the down scroll range. Example: dy 50 at offset -480 with a -496 bound only moves 16 and
         * returns 16.
         */
        public final int scrollByDelta(CoordinatorLayout coordinatorLayout, NestedDragLayout scrollView, int dy) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return clampScroll(coordinatorLayout, scrollView, getTopAndBottomOffset() - dy, -scrollView.getUpNestedPreScrollRange(), scrollView.getDownNestedScrollRange());
            }
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;I)I", new Object[]{this, coordinatorLayout, scrollView, Integer.valueOf(dy)})).intValue();
        }

        /**
         * Ignores velocities below the system minimum and returns false for them. Otherwise it
         * clamps to plus or minus the maximum (12000 with a max of 8000 becomes 8000), cancels a
         * pending fling frame, starts an unbounded Scroller fling and posts FlingRunnable, then
         * returns true.
         */
        private boolean flingScroller(CoordinatorLayout coordinatorLayout, NestedDragLayout child, View target, float velocityY) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                boolean z = false;
                if (Math.abs(velocityY) < ((float) minFlingVelocity)) {
                    velocityY = 0.0f;
                }
                if (velocityY != 0.0f) {
                    velocityY = Math.max((float) (-maxFlingVelocity), Math.min(velocityY, (float) maxFlingVelocity));
                    if (flingRunnable != null) {
                        coordinatorLayout.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                    }
                    if (scroller == null) {
                        scroller = new Scroller(coordinatorLayout.getContext());
                    }
                    lastScrollY = 0;
                    // Scroller bounds are left open; FlingRunnable enforces the layout's limits
                    // through clampScroll each frame.
                    scroller.fling(0, 0, 0, Math.round(velocityY), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    flingRunnable = new FlingRunnable(coordinatorLayout, child, target);
                    ViewCompat.postOnAnimation(coordinatorLayout, flingRunnable);
                    z = true;
                }
                return z;
            }
            return ((Boolean) ipChange.ipc$dispatch("b.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;F)Z", new Object[]{this, coordinatorLayout, child, target, Float.valueOf(velocityY)})).booleanValue();
        }

        /**
         * Called when a fling stops moving the layout. Remaining positive velocity continues as a
         * RecyclerView fling, and other targets drop it. Zero or negative velocity resets
         * lastTopOffset so the snap in settleToNearest is not blocked by touchSlop.
         */
        public void onFlingVelocity(CoordinatorLayout parent, NestedDragLayout child, View target, float velocity) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (velocity > 0.0f) {
                    if (target instanceof RecyclerView) {
                        ((RecyclerView) target).fling(0, (int) velocity);
                        return;
                    }
                    return;
                }
                lastTopOffset = 0;
                settleToNearest(parent, child);
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;F)V", new Object[]{this, parent, child, target, Float.valueOf(velocity)});
        }

        /**
         * Positive offsets past 30% of the down threshold animate to the threshold over the
         * remaining share of 500 ms; smaller ones return to 0 over 500 ms. Example: threshold 1000
         * and offset 400 give progress 0.4 and a settle offset of -600 lasting 300 ms. Negative
         * offsets snap to 0 or to minus the top space height.
         */
        public void settleToNearest(CoordinatorLayout parent, NestedDragLayout child) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (getTopAndBottomOffset() > 0) {
                    float progress = ((float) getTopAndBottomOffset()) / ((float) child.getDownThresholdRange());
                    if (progress > 0.3f) {
                        animateSettle(parent, child, getTopAndBottomOffset() - child.getDownThresholdRange(), (int) ((1.0f - progress) * 500.0f));
                    } else {
                        animateSettle(parent, child, getTopAndBottomOffset(), 500);
                    }
                } else if (getTopAndBottomOffset() < 0) {
                    FoodTopSpace view = (FoodTopSpace) parent.findViewById(R.id.food_top_space);
                    // Snaps only after the offset moved more than touchSlop since the last settle,
                    // and never when the FoodTopSpace view is absent.
                    if (view != null && ((float) Math.abs(getTopAndBottomOffset() - lastTopOffset)) > ((float) touchSlop)) {
                        int curOffset = Math.abs(getTopAndBottomOffset());
                        // Less than half the top space height returns to 0; between half and the
                        // full height moves up to minus the height; beyond the height the layout
                        // stays put.
                        if (curOffset < view.getHeight() / 2) {
                            animateSettle(parent, child, getTopAndBottomOffset(), 200);
                        } else if (((float) curOffset) < ((float) view.getHeight())) {
                            animateSettle(parent, child, view.getHeight() + getTopAndBottomOffset(), 200);
                        }
                    }
                }
                // Stored even when no animation started, so the next call measures movement from
                // here.
                lastTopOffset = getTopAndBottomOffset();
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;)V", new Object[]{this, parent, child});
        }

        /**
         * A duration of -1 makes animateSettle use the Scroller's default duration.
         */
        public void startSettle(CoordinatorLayout parent, NestedDragLayout child, int offset) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                animateSettle(parent, child, offset, -1);
                return;
            }
            ipChange.ipc$dispatch("b.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;I)V", new Object[]{this, parent, child, Integer.valueOf(offset)});
        }

        /**
         * Scrolls the offset by minus offset: the Scroller runs from 0 to offset and
         * SettleRunnable subtracts each step. Example: offset -600 raises the offset by 600.
         * Nothing happens while the shared Scroller is still running, so a settle never interrupts
         * a fling or another settle.
         */
        public void animateSettle(CoordinatorLayout parent, NestedDragLayout child, int offset, int duration) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (scroller == null || scroller.isFinished()) {
                    if (child.mSettleListener != null) {
                        OnSettleListener onSettleListener = child.mSettleListener;
                        // The flag passed is true when the settle increases the offset, which
                        // moves the layout down.
                        boolean z = offset < 0;
                        onSettleListener.onSettle(z);
                    }
                    if (settleRunnable != null) {
                        parent.removeCallbacks(settleRunnable);
                        settleRunnable = null;
                    }
                    if (scroller == null) {
                        scroller = new Scroller(parent.getContext());
                    }
                    lastScrollY = 0;
                    // Zero or negative durations fall back to the Scroller's default.
                    if (duration <= 0) {
                        scroller.startScroll(0, 0, 0, offset);
                    } else {
                        scroller.startScroll(0, 0, 0, offset, duration);
                    }
                    settleRunnable = new SettleRunnable(parent, child);
                    ViewCompat.postOnAnimation(parent, settleRunnable);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;II)V", new Object[]{this, parent, child, Integer.valueOf(offset), Integer.valueOf(duration)});
        }

        /**
         * Makes the CoordinatorLayout lay out FoodTopSpace first and list it in getDependencies,
         * which findTopSpace and the range getters search.
         */
        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, NestedDragLayout child, View dependency) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return dependency instanceof FoodTopSpace;
            }
            return ((Boolean) ipChange.ipc$dispatch("b.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;Landroid/view/View;)Z", new Object[]{this, parent, child, dependency})).booleanValue();
        }

        /**
         * Returns the first FoodTopSpace in the list, or null when none is present.
         */
        public FoodTopSpace findTopSpace(List<View> dependencies) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                int size = dependencies.size();
                for (int i = 0; i < size; i++) {
                    View view = dependencies.get(i);
                    if (view instanceof FoodTopSpace) {
                        return (FoodTopSpace) view;
                    }
                }
                return null;
            }
            return (FoodTopSpace) ipChange.ipc$dispatch("a.(Ljava/util/List;)Lme/ele/shopping/ui/food/FoodTopSpace;", new Object[]{this, dependencies});
        }

        /**
         * Measures the child exactly at screen height plus header height minus info layout height
         * minus 44dp, minus the status bar when it is translucent. The extra height keeps the
         * bottom filled after the layout slides up. Example: 2000 + 600 - 200 - 132 - 72 = 2196.
         * Returns true so the parent skips its own measuring.
         */
        @Override
        public boolean onMeasureChild(CoordinatorLayout parent, NestedDragLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int headerMinHeight = DensityUtils.dp2px(44.0f);
                int heightWithInsets = (((parent.getPaddingTop() + parent.getPaddingBottom()) + lp.topMargin) + lp.bottomMargin) + heightUsed;
                final int widthWithInsets = (((parent.getPaddingLeft() + parent.getPaddingRight()) + lp.leftMargin) + lp.rightMargin) + widthUsed;
                final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, widthWithInsets, lp.width);
                FoodHeaderLayout headerLayout = (FoodHeaderLayout) child.findViewById(R.id.food_header_layout);
                int headerHeight = headerLayout != null ? headerLayout.getHeight() : 0;
                // headerLayout is dereferenced here even when findViewById returned null.
                child.measure(childWidthMeasureSpec, getChildMeasureSpec(parentHeightMeasureSpec, heightWithInsets, (((headerHeight - headerLayout.getInfoLayoutHeight()) - headerMinHeight) - (StatusBarUtils.isTranslucent() ? DensityUtils.getStatusBarHeight() : 0)) + DensityUtils.getScreenHeight()));
                return true;
            }
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;IIII)Z", new Object[]{this, parent, child, Integer.valueOf(parentWidthMeasureSpec), Integer.valueOf(widthUsed), Integer.valueOf(parentHeightMeasureSpec), Integer.valueOf(heightUsed)})).booleanValue();
        }

        /**
         * Places the child below the FoodTopSpace anchor and extends its bottom by the same anchor
         * plus the header height. The content height seen on screen therefore stays matched to the
         * parent's inner height after the header scrolls away.
         */
        @Override
        public void layoutChild(CoordinatorLayout parent, NestedDragLayout child, int layoutDirection) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                int topSpaceHeight;
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                this.childRect.set(parent.getPaddingLeft() + lp.leftMargin, parent.getPaddingTop() + lp.topMargin, (parent.getWidth() - parent.getPaddingRight()) - lp.rightMargin, (parent.getHeight() - parent.getPaddingBottom()) - lp.bottomMargin);
                FoodTopSpace topSpace = findTopSpace(parent.getDependencies(child));
                if (topSpace != null) {
                    topSpaceHeight = topSpace.getAnchorLocationY();
                } else {
                    topSpaceHeight = 0;
                }
                int anchorTop = this.childRect.top + topSpaceHeight;
                View headerLayout = child.findViewById(R.id.food_header_layout);
                child.layout(this.childRect.left, anchorTop, this.childRect.right, ((headerLayout != null ? headerLayout.getHeight() : 0) + topSpaceHeight) + this.childRect.bottom);
                return;
            }
            ipChange.ipc$dispatch("c.(Landroid/support/design/widget/CoordinatorLayout;Lme/ele/shopping/ui/food/NestedDragLayout;I)V", new Object[]{this, parent, child, Integer.valueOf(layoutDirection)});
        }

        /**
         * One frame of a settle animation; it reposts itself until the Scroller finishes or a
         * bound is hit.
         */
        public class SettleRunnable implements Runnable {
            public static transient volatile IpChange $ipChange;
            private final NestedDragLayout dragLayout;
            private final CoordinatorLayout coordinatorLayout;

            static {
                ReportUtil.addClassCallTime(748851232);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public SettleRunnable(final CoordinatorLayout coordinatorLayout, final NestedDragLayout view) {
                this.coordinatorLayout = coordinatorLayout;
                this.dragLayout = view;
            }

            @Override
            public void run() {
                final IpChange $change = $ipChange;
                if ($change == null || !($change instanceof IpChange)) {
                    // Once the Scroller reports finished, the runnable simply stops without
                    // reposting.
                    if (scroller.computeScrollOffset()) {
                        final int currentScrollY = scroller.getCurrY();
                        final int deltaY = currentScrollY - lastScrollY;
                        lastScrollY = currentScrollY;

                        // Uses the same bounds as drags, so a settle toward a target beyond
                        // getDownNestedScrollRange stops at that range.
                        final int consumed = clampScroll(coordinatorLayout, dragLayout, getTopAndBottomOffset() - deltaY, -dragLayout.getUpNestedPreScrollRange(), dragLayout.getDownNestedScrollRange());
                        // A nonzero step with nothing consumed means a bound was reached, so the
                        // shared Scroller is finished early; this also lets animateSettle start
                        // again.
                        if (deltaY != 0 && consumed == 0) {
                            scroller.forceFinished(true);
                        } else {
                            ViewCompat.postOnAnimation(coordinatorLayout, this);
                        }
                    }
                    return;
                }
                $change.ipc$dispatch("run.()V", new Object[]{this});
            }
        }

        /**
         * One frame of a fling on the layout. It reposts itself while the layout still moves, and
         * hands the leftover velocity to onFlingVelocity when the layout hits a bound or the
         * Scroller ends.
         */
        public class FlingRunnable implements Runnable {
            public static transient volatile IpChange $ipChange;
            private final NestedDragLayout dragLayout;
            private final CoordinatorLayout coordinatorLayout;
            private final View view;

            static {
                ReportUtil.addClassCallTime(-916671743);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public FlingRunnable(final CoordinatorLayout coordinatorLayout, final NestedDragLayout view, final View scrollingChild) {
                this.coordinatorLayout = coordinatorLayout;
                this.dragLayout = view;
                this.view = scrollingChild;
            }

            @Override
            public void run() {
                final IpChange $change = $ipChange;
                if ($change == null || !($change instanceof IpChange)) {
                    if (scroller.computeScrollOffset()) {
                        final int mCurrentScrollY = scroller.getCurrY();
                        final int scrollVY = mCurrentScrollY - lastScrollY;
                        lastScrollY = mCurrentScrollY;

                        final int minScrollRange;
                        final int maxScrollRange;
                        // Moving up (positive step) has no upper bound; moving down is limited to
                        // the down fling range, so a fling cannot pull the layout far down.
                        if (scrollVY > 0) {
                            minScrollRange = -dragLayout.getUpNestedFlingRange();
                            maxScrollRange = Integer.MAX_VALUE;
                        }
                        else {
                            minScrollRange = -dragLayout.getUpNestedFlingRange();
                            maxScrollRange = dragLayout.getDownNestedFlingRange();
                        }

                        int topOffset = getTopAndBottomOffset() - scrollVY;

                        final int consumed = clampScroll(coordinatorLayout, dragLayout, topOffset, minScrollRange, maxScrollRange);
                        // Passes on velocity signed by the step direction: positive when the fling
                        // was still moving up, negative when moving down, so onFlingVelocity can
                        // continue it in the list or settle.
                        if (scrollVY != 0 && consumed == 0) {
                            float currentVelocity = scroller.getCurrVelocity();

                            if (scrollVY < 0) {
                                currentVelocity = -currentVelocity;
                            } else if (scrollVY <= 0) {
                                currentVelocity = 0.0f;
                            }
                            scroller.forceFinished(true);
                            onFlingVelocity(coordinatorLayout, dragLayout, view, currentVelocity);
                        } else {
                            ViewCompat.postOnAnimation(coordinatorLayout, this);
                        }
                    } else {
                        // A fling that runs out without hitting a bound still ends with a settle.
                        onFlingVelocity(coordinatorLayout, dragLayout, view, 0.0f);
                    }
                    return;
                }
                $change.ipc$dispatch("run.()V", new Object[]{this});
            }
        }
    }

    /**
     * Notified by animateSettle as each settle animation starts.
     */
    public interface OnSettleListener {
        void onSettle(boolean upward);
    }

    /**
     * Receives the offset after each clampScroll change, or the truncated translation from
     * setTranslationY2.
     */
    public interface OnOffsetChangedListener {
        void onOffsetChanged(NestedDragLayout layout, int offset);
    }
}
