/*
 * A LinearLayout that slides some of its children sideways into place and back out, fading them
 * between a partial alpha and full opacity. show() posts a delayed slide-in through the nested
 * helper, and hide() cancels that pending post before sliding children out. Only children that
 * implement AnimatableView and return true from doAnimation() take part. Each child keeps its own
 * animating and shown flags in a view tag keyed by a string resource id, so calls made while a
 * child is moving, or is already in the target state, do nothing for that child.
 */
package me.ele.warlock.homepage.modules.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import me.ele.shopping.R;

public class FloatingContainerView extends LinearLayout {
    public static final String TAG_RIDER = "tag_rider";
    public static final String TAG_CART = "tag_cart";
    public static final String TAG_ADS = "tag_ads";
    public static final String TAG_TOP20 = "tag_top20";
    public static final String TAG_FLOATING = "tag_floating";

    private AnimHelper mAnimHelper;

    public FloatingContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // The helper stores only this container. It reads children, parent, bounds and layout
        // params each time an animation starts, so it can be created before layout.
        mAnimHelper = new AnimHelper(this);
        // Adds 75% of the first child's width to the slide distance, so more of the child is moved
        // than with the 0.5 default.
        mAnimHelper.setWidthRatio(0.75f);
        mAnimHelper.setStartAlpha(0.3f);
    }

    /**
     * Repeated calls restart the delay instead of queueing extra slide-ins.
     */
    public void show() {
        mAnimHelper.scheduleShow();
    }

    /**
     * Slides out at once, with no delay, and drops any slide-in still waiting to run.
     */
    public void hide() {
        mAnimHelper.animateChildrenOut();
    }

    public static class AnimHelper {
        private FloatingContainerView container;

        private boolean running = false;

        private float widthRatio = 0.5F; // 未进入屏幕占View的百分比
        private float startAlpha = 0.5F; // 未进入屏幕占initAlpha

        /**
         * Selects which horizontal margin computeOffset adds. Any value other than SIDE_LEFT or
         * SIDE_RIGHT adds no margin.
         */
        private int side = SIDE_RIGHT;

        private static final int SIDE_RIGHT = 0;
        private static final int SIDE_LEFT = 1;

        private long animDuration = 300;

        private long showDelay = 700;

        /**
         * Posted on the container's message queue by scheduleShow, so animateChildrenIn runs on
         * the UI thread.
         */
        private Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                animateChildrenIn();
            }
        };

        public AnimHelper(FloatingContainerView container) {
            this.container = container;
        }

        // 逐个移动到屏幕内
        public void animateChildrenIn() {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // Children that fail either check stay where they are and are never given an
                // AnimState tag.
                if (child instanceof AnimatableView) {
                    if (((AnimatableView) child).doAnimation()) {
                        slideIn(child);
                    }
                }
            }
        }

        private void slideIn(final View view) {
            // The AnimState is created lazily, the first time a child is animated, and is then
            // shared between slideIn and slideOut.
            if (view.getTag(R.string.sp_animate) == null) {
                view.setTag(R.string.sp_animate, new AnimState());
            }
            final AnimState tag = (AnimState) view.getTag(R.string.sp_animate);
            // A child that is mid-animation or already shown is skipped, so a second show never
            // restarts the slide.
            if (!tag.animating && !tag.shown) {
                // The start offset is computed at this moment. Before layout the widths are zero
                // and the offset comes out as only the margin.
                tag.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, computeOffset(), 0.0F);
                tag.translationAnimator.setInterpolator(new DecelerateInterpolator());
                tag.translationAnimator.setDuration(animDuration);
                tag.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, startAlpha, 1.0F);
                tag.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                tag.alphaAnimator.setDuration(animDuration);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(tag.translationAnimator, tag.alphaAnimator);
                // This duration on the set overrides the per-animator durations above.
                animatorSet.setDuration(animDuration);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tag.animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tag.animating = false;
                        tag.shown = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        tag.animating = false;
                        tag.shown = false;
                    }
                });
                animatorSet.start();
            }
        }

        private void slideOut(final View view) {
            if (view.getTag(R.string.sp_animate) == null) {
                view.setTag(R.string.sp_animate, new AnimState());
            }
            final AnimState tag = (AnimState) view.getTag(R.string.sp_animate);
            // Only fully shown, idle children slide out. A child still sliding in is left to
            // finish.
            if (tag.shown && !tag.animating) {
                tag.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0F, computeOffset());
                tag.translationAnimator.setInterpolator(new DecelerateInterpolator());
                tag.translationAnimator.setDuration(animDuration);
                tag.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, startAlpha);
                tag.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                tag.alphaAnimator.setDuration(animDuration);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(tag.translationAnimator, tag.alphaAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tag.animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tag.animating = false;
                        tag.shown = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        tag.animating = false;
                        tag.shown = true;
                    }
                });
                animatorSet.start();
            }
        }

        // 逐个移动到屏幕外
        public void animateChildrenOut() {
            // Cancelling first stops a delayed slide-in from firing after the hide has started.
            if (showRunnable != null) {
                container.removeCallbacks(showRunnable);
            }
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof AnimatableView) {
                    if (((AnimatableView) child).doAnimation()) {
                        slideOut(child);
                    }
                }
            }
        }

        public void scheduleShow() {
            // Removing before posting keeps at most one pending show on the queue.
            container.removeCallbacks(showRunnable);
            container.postDelayed(showRunnable, showDelay);
        }

        private float computeOffset() {
            View parent = (View) container.getParent();
            // The first child's width stands for every child. With parent width 1080, container
            // right 1040, child width 120, ratio 0.75 and right margin 40, the offset is 1080 -
            // 1040 + 90 + 40 = 170.
            int measuredWidth = container.getChildCount() > 0 ? container.getChildAt(0).getWidth() : container.getWidth();
            float offset = parent.getWidth() - container.getRight() + measuredWidth * widthRatio;
            // This cast requires the container's layout params to be MarginLayoutParams.
            MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            offset = side == SIDE_LEFT ? (offset + params.leftMargin) : side == SIDE_RIGHT ? (offset + params.rightMargin) : offset;
            return offset;
        }

        /**
         * These values are read only when animators are built, so a change applies to the next
         * animation, not to one already running.
         */
        public void setShowDelay(long showDelay) {
            this.showDelay = showDelay;
        }

        public void setAnimDuration(long animDuration) {
            this.animDuration = animDuration;
        }

        public void setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
        }

        public void setStartAlpha(float startAlpha) {
            this.startAlpha = startAlpha;
        }

        public void setSide(int side) {
            this.side = side;
        }
    }
}
