/*
 * Drives the choice-shop screen's stacked panels from one shared offset. The coordinator finds its
 * sibling BaseChoiceContent views in the parent and hands each new offset to their behaviors
 * through onContentScrolled. Its Behavior turns nested vertical scrolls into that offset: negative
 * while dragging up through the siblings' pre-scroll range, positive while pulling down past the
 * top. On release it animates to fully expanded (1) or back to 0. A ValueAnimator routes every
 * animated value through applyOffset, and a one-time peek animation plays on first layout.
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
import me.ele.EventTracker;
import me.ele.MathUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo3;

@CoordinatorLayout.DefaultBehavior(value = ChoiceCoordinator.Behavior.class)
public class ChoiceCoordinator extends BaseChoiceContent {

    /**
     * Last value passed to applyOffset: below 0 while collapsing upward, above 0 while pulling
     * down, and exactly 1 when fully expanded.
     */
    private float offset;

    /**
     * Filled lazily on first use and never refreshed, so siblings added or removed later are not
     * seen.
     */
    private List<BaseChoiceContent> childContents;

    private Shop2 shop;

    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Used only by the peek animation; expand and collapse use the accelerate interpolator.
     */
    private Interpolator decelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * One animator serves expand, collapse and peek, so starting one replaces whichever animation
     * was running.
     */
    private ValueAnimator animator = new ValueAnimator();

    public ChoiceCoordinator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each animation frame goes through applyOffset, so siblings move and offset updates
        // exactly as during a drag.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                applyOffset(offset);
            }
        });
    }

    public ChoiceCoordinator(Context context) {
        this(context, null);
    }

    public ChoiceCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onShopBound(ShopInfo3 shopData, boolean showPreloadInfo) {
        super.onShopBound(shopData, showPreloadInfo);

        shop = shopData.getShop();
    }

    public static class Behavior extends BaseChoiceContent.Behavior {

        /**
         * Downward overscroll collected during one scroll; reset whenever a scroll is accepted or
         * stopped.
         */
        private int accumulatedScroll;
        /**
         * Stored at layout and used by every scroll handler in place of the child argument, so the
         * handlers depend on layout having run first.
         */
        private ChoiceCoordinator coordinator;
        /**
         * Full progress needs an accumulated pull of twice this distance.
         */
        private int peekHeight = DisplayUtils.dp2px(100.0F);
        /**
         * Eased pull progress from 0 to 1; releasing at 0.8 or more expands the panels.
         */
        private float progress;

        @Override
        protected void layoutChild(CoordinatorLayout parent, View child, int position) {
            layoutCoordinator(parent, (ChoiceCoordinator) child, position);
        }

        @Override
        public void onContentLaidOut(CoordinatorLayout parent, BaseChoiceContent child) {
            peekStory(parent, (ChoiceCoordinator) child);
        }

        @Override
        public void onNestedScroll(@NonNull CoordinatorLayout parent, @NonNull View child,
                                   @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                                   int dyUnconsumed, int type) {
            handleScroll(parent, (ChoiceCoordinator) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }

        @Override
        public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
            handleScrollPre(parent, (ChoiceCoordinator) child, target, dx, dy, consumed, type);
        }

        @Override
        public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
            handleScrollAccepted(coordinatorLayout, (ChoiceCoordinator) child, directTargetChild, target, axes, type);
        }

        @Override
        public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                           @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes,
                                           int type) {
            return acceptNestedScroll(coordinatorLayout, (ChoiceCoordinator) child, directTargetChild, target, nestedScrollAxes, type);
        }

        @Override
        public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View target, int type) {
            handleStopScroll(coordinatorLayout, (ChoiceCoordinator) child, target, type);
        }

        public Behavior() {
            super();
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void peekStory(CoordinatorLayout parent, ChoiceCoordinator child) {
            // The flag stored in Hawk limits the peek animation to one run until that stored value
            // is cleared.
            boolean peeked = Hawk.get("choice_shop_story_peeked", false);
            if (!peeked) {
                child.playPeekAnimation();
                Hawk.put("choice_shop_story_peeked", true);
            }
        }

        protected void layoutCoordinator(CoordinatorLayout parent, ChoiceCoordinator child, int position) {
            super.layoutChild(parent, child, position);
            this.coordinator = child;
        }


        public boolean acceptNestedScroll(@NonNull CoordinatorLayout parent, @NonNull ChoiceCoordinator child,
                                          @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
            // A touch scroll first calls stopNestedScroll for the non-touch type, and only
            // vertical scrolls are accepted.
            if (type == ViewCompat.TYPE_TOUCH) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        }


        public void handleScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator child, @NonNull View directTargetChild,
                                         @NonNull View target, int axes, int type) {
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
            // Every accepted scroll starts a fresh pull, but progress is reset only for touch
            // scrolls.
            accumulatedScroll = 0;

            if (type == ViewCompat.TYPE_TOUCH) {
                progress = 0;
            }
        }


        public void handleScrollPre(@NonNull CoordinatorLayout parent, @NonNull ChoiceCoordinator child, @NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                    int type) {
            // No scroll is taken while an animation runs or the panels are fully expanded, so the
            // inner view scrolls normally.
            if (coordinator.isAnimating() || coordinator.isFullyExpanded()) {
                return;
            }

            if (dy > 0) {
                if (coordinator.getCurrentScrollPosition() >= 0) {
                    // An upward drag (dy above 0). Example: position 100, dy 20 and range 240 give
                    // -(120/240) = -0.5; the clamp keeps the value from going below -1.
                    float offset = -MathUtils.clamp((coordinator.getCurrentScrollPosition() + dy) / (float) coordinator.getUpNestedPreScrollRange(), 0F,
                            1F);
                    coordinator.applyOffset(offset);

                    // The drag is consumed until the offset reaches -1, and after that the inner
                    // view receives it.
                    if (offset > -1F) {
                        consumed[1] = dy;
                    }
                } else if (accumulatedScroll > 0) {
                    if (dy > accumulatedScroll) {
                        consumed[1] = (dy - accumulatedScroll);
                        accumulatedScroll = 0;
                    } else {
                        accumulatedScroll -= dy;
                        consumed[1] = dy;
                    }

                    progress = easeProgress(peekHeight, accumulatedScroll);
                    coordinator.applyOffset(scaleProgress(progress));
                }
            }
        }


        public void handleScroll(@NonNull CoordinatorLayout parent, @NonNull ChoiceCoordinator child, @NonNull View target, int dxConsumed,
                                 int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            if (coordinator.isAnimating() || coordinator.isFullyExpanded()) {
                return;
            }

            // Negative unconsumed dy means the inner view has hit its top and the drag continues
            // downward.
            if (dyUnconsumed < 0) {
                if (coordinator.getCurrentScrollPosition() > 0) {
                    // Uses the same mapping as the pre-scroll path, moving the offset back toward
                    // 0 as the siblings scroll back.
                    float offset = -MathUtils.clamp((coordinator.getCurrentScrollPosition() + dyUnconsumed) / (float) coordinator.getUpNestedPreScrollRange(),
                            0F, 1F);
                    coordinator.applyOffset(offset);
                } else if (type == ViewCompat.TYPE_TOUCH) {
                    accumulatedScroll += Math.abs(dyUnconsumed);
                    progress = easeProgress(peekHeight, accumulatedScroll);
                    coordinator.applyOffset(scaleProgress(progress));

                    // Progress reaches exactly 1.0 once accumulatedScroll hits twice peekHeight,
                    // where the eased curve is capped, and expansion then starts without waiting
                    // for release.
                    if (progress == 1.0F) {
                        coordinator.animateExpand(true);
                    }
                }
            }
        }


        public void handleStopScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ChoiceCoordinator abl, @NonNull View target,
                                     int type) {
            super.onStopNestedScroll(coordinatorLayout, abl, target, type);
            if (type == ViewCompat.TYPE_TOUCH) {
                // Example with peekHeight P: a pull of P gives progress 0.75 and collapses, while
                // about 1.11 P crosses 0.8 and expands; animateExpand only moves when offset is
                // above 0.
                if (progress >= 0.8F) {
                    coordinator.animateExpand(true);
                } else {
                    coordinator.animateExpand(false);
                }

                progress = 0F;
            }

            this.accumulatedScroll = 0;
        }

        // Eases the overscroll distance into a 0..1 progress that peaks at twice the range.
        private static float easeProgress(float range, float scrolled) {
            // ratio lies between 0 and 2, and 4x(1-x) with x = ratio/4 rises from 0 to 1; for
            // example, ratio 1 gives 0.75.
            float ratio = Math.max(0.0F, Math.min(scrolled, range * 2.0F) / range);
            return (float) ((ratio / 4.0F) - Math.pow((ratio / 4.0F), 2.0)) * 4.0F;
        }

        private static float scaleProgress(float progress) {
            // Caps the offset applied during a pull at 0.2, leaving the rest up to 1 to the expand
            // animation.
            return progress * 0.2f;
        }
    }

    public final List<BaseChoiceContent> getChildContents() {
        // Needs the view to be attached, since the parent is cast and scanned; this coordinator
        // leaves itself out.
        if (childContents == null) {
            List<BaseChoiceContent> contents = new ArrayList<>();
            ViewGroup parent = (ViewGroup) getParent();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof BaseChoiceContent) {
                    BaseChoiceContent baseChoiceContent = (BaseChoiceContent) child;
                    if (baseChoiceContent == this) {
                        continue;
                    }

                    contents.add(baseChoiceContent);
                }
            }

            childContents = contents;
        }

        return this.childContents;
    }

    @Nullable
    public final <T extends BaseChoiceContent> T findContent(Class<? extends BaseChoiceContent> clazz) {
        T object = null;
        for (BaseChoiceContent child : getChildContents()) {
            if (clazz.isInstance(child)) {
                object = (T) child;
                break;
            }
        }
        return object;
    }

    public void applyOffset(float offset) {
        for (BaseChoiceContent child : getChildContents()) {
            // Siblings without CoordinatorLayout params or without a behavior are skipped.
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                continue;
            }

            BaseChoiceContent.Behavior behavior = (BaseChoiceContent.Behavior) lp.getBehavior();
            if (behavior == null) {
                continue;
            }

            // Each behavior receives the signed offset and its absolute value.
            behavior.onContentScrolled((CoordinatorLayout) getParent(), child, offset, Math.abs(offset));
        }

        this.offset = offset;
    }

    public void animateExpand(boolean expand) {
        // Only a positive offset is animated; a zero or negative offset is left as it is.
        if (offset > 0) {
            if (!expand) {
                animator.setFloatValues(offset, 0F);
                // Duration scales with the distance left: from an offset of 0.2, collapsing takes
                // 60 ms and expanding takes 240 ms.
                animator.setDuration((long) (300F * offset));
            } else {
                animator.setFloatValues(offset, 1F);
                animator.setDuration((long) (300F * (1F - offset)));
            }

            animator.setInterpolator(accelerateInterpolator);
            animator.start();
        }

        if (expand) {
            // Tracked on every expand request, even when nothing animates; shop must already have
            // been set by onShopBound.
            EventTracker.track(this, 100541, "restaurant_id", shop.getId());
        }
    }

    public void playPeekAnimation() {
        animator.setInterpolator(decelerateInterpolator);
        // The keyframes split the 1200 ms run into five equal parts of animated fraction: one
        // rising to 0.125, three holding there, and one falling back to 0.
        animator.setFloatValues(0F, 0.125F, 0.125F, 0.125F, 0.125F, 0F);
        animator.setDuration(1200L);
        animator.start();
    }

    private boolean isAnimating() {
        return animator.isRunning();
    }

    private boolean isFullyExpanded() {
        // The exact comparison works because the expand animation ends on 1F.
        return offset == 1.0F;
    }

    @Override
    public int getUpNestedPreScrollRange() {
        // -1 means no sibling reports a range; otherwise the first sibling reporting a value other
        // than -1 wins.
        int range = -1;
        for (BaseChoiceContent child : getChildContents()) {
            if (child.getUpNestedPreScrollRange() != -1) {
                range = child.getUpNestedPreScrollRange();
                break;
            }
        }

        return range;
    }

    @Override
    public int getCurrentScrollPosition() {
        // -1 means no sibling reports a position, and the handlers then treat the content as not
        // scrolled below its top.
        int position = -1;
        for (BaseChoiceContent child : getChildContents()) {
            if (child.getCurrentScrollPosition() != -1) {
                position = child.getCurrentScrollPosition();
                break;
            }
        }

        return position;
    }
}
