/*
 * Drives one shared scroll offset across the sibling BaseChoiceContent views of a
 * CoordinatorLayout. The Behavior turns nested vertical scroll events into that offset: scrolling
 * up gives values from 0 down to -1, and a downward pull at the top gives values from 0 up to 0.2.
 * The coordinator stores the offset and hands it to the behavior of each sibling that has one.
 * When a touch scroll stops, it animates to fully expanded (1) or back to 0, and a one-time peek
 * animation hints at the pull. The Behavior works on the coordinator it captured during layout, so
 * layout must come before nested scrolling.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.ClampUtils;
import me.ele.shopping.utils.CartSnapshot;

@CoordinatorLayout.DefaultBehavior(ChoiceCoordinator.Behavior.class)
public class ChoiceCoordinator extends BaseChoiceContent {

    /**
     * One animator serves expand, collapse and peek, and every frame goes through applyOffset, so
     * animations and scroll events move the same offset; the Behavior ignores scroll input while
     * it runs.
     */
    private ValueAnimator animator = new ValueAnimator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Built on first use by getContents and cached after that.
     */
    private List<BaseChoiceContent> contents;

    private Shop2 shop;

    /**
     * The last value given to applyOffset: negative while scrolled up (down to -1), positive while
     * pulled or expanded (up to 1), and 0 at rest.
     */
    private float scrollOffset;

    public ChoiceCoordinator(Context context) {
        this(context, null);
    }

    public ChoiceCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceCoordinator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                applyOffset(value);
            }
        });
    }

    @Override
    public void onDataChanged(CartSnapshot snapshot, boolean animated) {
        super.onDataChanged(snapshot, animated);
        shop = snapshot.getShop();
    }

    /**
     * Collects the siblings once, in child order, and needs a ViewGroup parent at the first call;
     * views added or removed later are not seen. Skipping this view matters because
     * getUpNestedPreScrollRange and getCurrentScrollPosition loop over these contents and would
     * otherwise call their own override without end.
     */
    public final List<BaseChoiceContent> getContents() {
        if (contents == null) {
            List<BaseChoiceContent> result = new ArrayList<>();

            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0, size = parent.getChildCount(); i < size; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof BaseChoiceContent && child != this) {
                    result.add((BaseChoiceContent) child);
                }
            }

            contents = result;
        }

        return contents;
    }

    /**
     * Returns the first sibling in child order that is an instance of clazz, or null. The cast to
     * T is unchecked, so a T that does not match clazz fails with a ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public final <T extends BaseChoiceContent> T findContent(Class<? extends BaseChoiceContent> clazz) {
        for (BaseChoiceContent view : getContents()) {
            if (clazz.isInstance(view)) {
                return (T) view;
            }
        }

        return null;
    }

    /**
     * Passes the signed offset plus its magnitude as the fraction, so -0.4 arrives as offset -0.4
     * and fraction 0.4. Siblings with no params or no behavior are skipped, and any behavior
     * present must be a BaseChoiceContent.Behavior or the cast fails.
     */
    public void applyOffset(float offset) {
        for (BaseChoiceContent child : getContents()) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp != null && lp.getBehavior() != null) {
                BaseChoiceContent.Behavior behavior = (BaseChoiceContent.Behavior) lp.getBehavior();
                behavior.onScrollProgress((CoordinatorLayout) getParent(), child, offset, Math.abs(offset));
            }
        }

        scrollOffset = offset;
    }

    /**
     * With flag true it animates from the current offset up to 1, otherwise down to 0. Nothing
     * moves unless the offset is positive, so a resting or scrolled-up (negative) state is left
     * alone.
     */
    public void animateExpand(boolean flag) {
        if (scrollOffset > 0f) {
            if (!flag) {
                animator.setFloatValues(scrollOffset, 0f);
                // Duration is 300 ms per unit of distance left: collapsing from 0.16 takes 48 ms,
                // and expanding from 0.16 takes 300 × 0.84 = 252 ms.
                animator.setDuration((long) (300f * scrollOffset));
            } else {
                animator.setFloatValues(scrollOffset, 1f);
                animator.setDuration((long) (300f * (1f - scrollOffset)));
            }
            animator.setInterpolator(accelerateInterpolator);
            animator.start();
        }

        // The expand event is tracked even when no animation started, and it reads the shop set by
        // onDataChanged.
        if (flag) {
            TrackUtils.trackEvent(this, 100541, "restaurant_id", shop.getId());
        }
    }

    public void playPeekAnimation() {
        animator.setInterpolator(decelerateInterpolator);
        // Six evenly spaced keyframes split the 1200 ms into five steps. The offset rises during
        // the first step, holds at 0.125 for three and falls in the last, with the timing reshaped
        // by the accelerate-decelerate interpolator.
        animator.setFloatValues(0f, 0.125f, 0.125f, 0.125f, 0.125f, 0f);
        animator.setDuration(1200L);
        animator.start();
    }

    private boolean isAnimating() {
        return animator.isRunning();
    }

    /**
     * Exact comparison: only an animation that ends on 1 gets here, because pulling stops at 0.2.
     */
    private boolean isFullyExpanded() {
        return scrollOffset == 1f;
    }

    /**
     * Uses the first sibling whose range is not -1, the value meaning "none", and returns -1 when
     * no sibling has one; getCurrentScrollPosition below follows the same rule.
     */
    @Override
    public int getUpNestedPreScrollRange() {
        for (BaseChoiceContent view : getContents()) {
            if (view.getUpNestedPreScrollRange() != -1) {
                return view.getUpNestedPreScrollRange();
            }
        }
        return -1;
    }

    @Override
    public int getCurrentScrollPosition() {
        for (BaseChoiceContent view : getContents()) {
            if (view.getCurrentScrollPosition() != -1) {
                return view.getCurrentScrollPosition();
            }
        }
        return -1;
    }

    /**
     * Accepts vertical nested scrolls and hands each callback to a named method, with the child
     * already cast to ChoiceCoordinator.
     */
    public static class Behavior extends BaseChoiceContent.Behavior {

        /**
         * Set on every layout. The scroll methods use it rather than their child argument.
         */
        private ChoiceCoordinator coordinator;
        /**
         * Pixels of downward overscroll gathered in the current gesture.
         */
        private int pullDistance;
        /**
         * Pull progress from 0 to 1 given by easeCurve; read when a touch scroll stops to choose
         * between expand and collapse.
         */
        private float expansion;
        /**
         * The pull at which easeCurve gives 0.75; the curve reaches its cap at twice this.
         */
        private int peekDistance = DisplayUtils.dp2px(100f);

        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onChildLayout(CoordinatorLayout parent, View child, int layoutDirection) {
            layoutChoice(parent, (ChoiceCoordinator) child, layoutDirection);
        }

        @Override
        public void onAttachContent(CoordinatorLayout parent, BaseChoiceContent child) {
            peekOnce(parent, (ChoiceCoordinator) child);
        }

        public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            consumePreScroll(coordinatorLayout, (ChoiceCoordinator) child, target, dx, dy, consumed, type);
        }

        public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            applyNestedScroll(coordinatorLayout, (ChoiceCoordinator) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }

        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            onScrollAccepted(coordinatorLayout, (ChoiceCoordinator) child, directTargetChild, target, nestedScrollAxes, type);
        }

        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            return acceptsVerticalScroll(coordinatorLayout, (ChoiceCoordinator) child, directTargetChild, target, nestedScrollAxes, type);
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
            onScrollStopped(coordinatorLayout, (ChoiceCoordinator) child, target, type);
        }

        /**
         * Plays the peek only while the flag kept in Hawk is false and then sets the flag, so a
         * later attach skips it for as long as the flag stays stored.
         */
        public void peekOnce(CoordinatorLayout parent, ChoiceCoordinator child) {
            boolean peeked = Hawk.get("choice_shop_story_peeked", false);
            if (!peeked) {
                child.playPeekAnimation();
                Hawk.put("choice_shop_story_peeked", true);
            }
        }

        protected void layoutChoice(CoordinatorLayout parent, ChoiceCoordinator child, int layoutDirection) {
            super.onChildLayout(parent, child, layoutDirection);
            coordinator = child;
        }

        public boolean acceptsVerticalScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            // Before a touch scroll starts, it calls the base stopNestedScroll for the non-touch
            // type.
            if (type == ViewCompat.TYPE_TOUCH) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            // Only an axis mask that is exactly vertical is accepted; a mask that also has the
            // horizontal bit is turned down.
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }

        public void onScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
            // pullDistance restarts for every accepted scroll, while expansion is cleared only
            // when a touch scroll begins.
            pullDistance = 0;
            if (type == ViewCompat.TYPE_TOUCH) {
                expansion = 0f;
            }
        }

        /**
         * Both scroll handlers do nothing while the animator runs or when fully expanded, which
         * leaves the scroll to the target.
         */
        public void consumePreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            if (coordinator.isAnimating()) {
                return;
            }

            if (coordinator.isFullyExpanded()) {
                return;
            }

            if (dy > 0) {
                if (coordinator.getCurrentScrollPosition() >= 0) {
                    // The offset is the reported position plus dy, divided by the up range,
                    // clamped to 0..1 and negated: position 100, dy 20 and range 240 give -0.5.
                    // All of dy is consumed until the offset reaches -1, and after that the target
                    // scrolls by itself.
                    float offset = -ClampUtils.clamp((float) (coordinator.getCurrentScrollPosition() + dy) / coordinator.getUpNestedPreScrollRange(), 0f, 1f);
                    coordinator.applyOffset(offset);
                    if (offset > -1f) {
                        consumed[1] = dy;
                    }
                } else {
                    // When no sibling reports a position, an active pull is wound back first. dy
                    // reduces pullDistance, which is set to 0 when dy is larger, and the offset is
                    // worked out again from the smaller pull.
                    if (pullDistance > 0) {
                        if (dy > pullDistance) {
                            consumed[1] = dy - pullDistance;
                            pullDistance = 0;
                        } else {
                            pullDistance -= dy;
                            consumed[1] = dy;
                        }
                        expansion = easeCurve(peekDistance, pullDistance);
                        coordinator.applyOffset(scaleFraction(expansion));
                    }
                }
            }
        }

        public void applyNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            if (coordinator.isAnimating()) {
                return;
            }

            if (coordinator.isFullyExpanded()) {
                return;
            }

            // Only downward scrolling the target could not use gets here. If a sibling still
            // reports a positive position, the offset follows it as in consumePreScroll, using the
            // leftover dy; otherwise the leftover becomes pull.
            if (dyUnconsumed < 0) {
                if (coordinator.getCurrentScrollPosition() > 0) {
                    float offset = -ClampUtils.clamp((float) (coordinator.getCurrentScrollPosition() + dyUnconsumed) / coordinator.getUpNestedPreScrollRange(), 0f, 1f);
                    coordinator.applyOffset(offset);
                } else {
                    // Only touch scrolls add pull, so a fling that hits the top does not expand
                    // the view.
                    if (type == ViewCompat.TYPE_TOUCH) {
                        pullDistance += Math.abs(dyUnconsumed);
                        expansion = easeCurve(peekDistance, pullDistance);
                        coordinator.applyOffset(scaleFraction(expansion));
                        // expansion reaches 1 once the pull is twice peekDistance (200 dp). The
                        // expand animation then starts at once, without waiting for the finger to
                        // lift.
                        if (expansion == 1f) {
                            coordinator.animateExpand(true);
                        }
                    }
                }
            }
        }

        public void onScrollStopped(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
            if (type == ViewCompat.TYPE_TOUCH) {
                // An expansion of at least 0.8 completes the expand; anything less springs back.
                // Since t − t²/4 = 0.8 gives t ≈ 1.106, the pull needed is about 1.1 ×
                // peekDistance.
                if (expansion >= 0.8f) {
                    coordinator.animateExpand(true);
                } else {
                    coordinator.animateExpand(false);
                }
                expansion = 0f;
            }
            // Cleared for every type, so the next gesture starts with no pull.
            pullDistance = 0;
        }

        // Maps the pull distance to 0..1, reaching 1 at twice the target distance.
        private static float easeCurve(float target, float pull) {
            // t is the pull measured in units of target, capped at 2 and floored at 0; a pull of
            // 150 with a target of 100 gives t = 1.5.
            float t = Math.max(0f, Math.min(pull, 2f * target) / target);
            // Equals t − t²/4, which climbs fast and then flattens at the cap: t = 1 gives 0.75, t
            // = 1.5 gives 0.9375 and t = 2 gives 1.
            return (float) (t / 4f - Math.pow(t / 4f, 2)) * 4f;
        }

        /**
         * When expansion is 1 the pull-driven offset is 0.2; larger offsets come only from
         * animateExpand.
         */
        private static float scaleFraction(float expansion) {
            return expansion * 0.2f;
        }
    }

}
