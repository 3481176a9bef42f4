/*
 * Hosts a row of floating homepage widgets and slides them partly off the edge and back, fading
 * them as they move. show() posts a delayed slide-in through the nested AnimHelper. hide() cancels
 * that pending post and slides the children out. Each child that implements AnimatedChild keeps
 * its own AnimState in a view tag, so repeated calls don't restart a running animation or re-show
 * a view that is already shown. Adding a child asks ComplianceViewManager for a relayout 250 ms
 * later, and a static login-showing flag is shared by every instance, with each change forwarded
 * to one optional callback.
 */
package me.ele.homepage.view.component.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;

public class FloatingContainerView extends LinearLayout {

    public static final String TAG_FLW = "tag_flw";
    public static final String TAG_CART = "tag_cart";
    public static final String TAG_HELP = "tag_help";
    public static final String TAG_ELEVATOR = "tag_elevator";
    public static final String TAG_ADS = "tag_ads";
    public static final String TAG_JGS = "tag_jgs";
    public static final String TAG_FLOATING = "tag_floating";


    private LoginShowCallback mLoginShowCallback = null;

    /**
     * Static, so the value is shared by all instances; getLoginShowing reads this field rather
     * than any per-view state.
     */
    public static boolean isLoginShowing = false;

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
        mAnimHelper = new AnimHelper(this);
        // With these settings a hidden child sits 75% of its width beyond the edge, plus padding
        // and margin, at half opacity, unless the child supplies its own ratio.
        mAnimHelper.setTransRatio(0.75F);
        mAnimHelper.setMinAlpha(0.5F);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // LinearLayout's other addView overloads funnel into this one, so every insertion requests
        // a compliance relayout 250 ms later, after the new child has had time to be measured.
        ComplianceViewManager.getInstance().relayoutDelayed(250);
    }

    public void show() {
        // The slide-in runs after the helper's delay (700 ms by default), not at once; calling
        // hide before then cancels it.
        mAnimHelper.scheduleShow();
    }

    public void hide() {
        mAnimHelper.animateOut();
    }

    /**
     * The callback fires on every call, even when the value is unchanged.
     */
    public void setLoginShowing(boolean show) {
        isLoginShowing = show;
        if (mLoginShowCallback != null) {
            mLoginShowCallback.onLoginShowChanged(show);
        }
    }

    public boolean getLoginShowing() {
        return isLoginShowing;
    }

    public void setLoginShowCallback(LoginShowCallback showCallback) {
        mLoginShowCallback = showCallback;
    }

    public interface LoginShowCallback {
        void onLoginShowChanged(boolean show);
    }

    /**
     * Animates the container's children horizontally. transRatio is a shared field that animateIn
     * and animateOut overwrite per child just before computeOffset reads it, so a child's own
     * ratio applies only while that child's animator is being built.
     */
    public static class AnimHelper {
        private boolean running = false;
        private float transRatio = 0.5F;
        private float minAlpha = 0.5F;
        // 0 = container docked to the right edge, 1 = docked to the left edge
        private int side = 0;
        private long duration = 300;
        private long delay = 700;
        private FloatingContainerView container;


        public AnimHelper(FloatingContainerView container) {
            this.container = container;
        }

        /**
         * Kept in a field so scheduleShow and animateOut can remove exactly the instance that was
         * posted.
         */
        private Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        };

        public void animateIn() {
            // Saved because the loop overwrites transRatio per child; it is restored at the end so
            // later calls start from the configured default.
            float originalTrans = transRatio;

            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);

                if ((child instanceof AnimatedChild)
                        && ((AnimatedChild) child).doAnimation()) {
                    AnimatedChild animatedChild = ((AnimatedChild) child);
                    transRatio = animatedChild.getTransRatio();
                    // -1 means the child has no ratio of its own. For example, a child returning
                    // 0.5 is offset by half its width, while one returning -1 uses the container's
                    // 0.75.
                    if (transRatio == -1.0F) {
                        transRatio = originalTrans;
                    }
                    slideIn(child);
                } else if ((child instanceof AnimatedChild) && child.getTag(R.string.sp_animate) != null) {
                    resetView(child);
                    child.setTag(R.string.sp_animate, null);
                }
            }
            transRatio = originalTrans;
        }

        private void resetView(View view) {
            // Posted so the reset runs after any frame or animator update already queued on the
            // view.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setTranslationX(0);
                    view.setAlpha(1);
                }
            });

        }

        private void slideIn(final View view) {
            // AnimState is created on first use and then reused through the tag.
            if (null == view.getTag(R.string.sp_animate)) {
                view.setTag(R.string.sp_animate, new AnimState());
            }
            final AnimState state = (AnimState) view.getTag(R.string.sp_animate);
            // Returning here makes repeated show calls have no effect while a slide-in is running
            // or after it has finished.
            if (state.isAnimating || state.isShown) {
                return;
            }
            // The start offset is computed now, with the current transRatio, and the end value 0
            // is the docked position.
            state.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, computeOffset(view), 0);

            float from = minAlpha;
            state.translationAnimator.setInterpolator(new DecelerateInterpolator());
            state.translationAnimator.setDuration(duration);

            state.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, from, 1);

            state.alphaAnimator.setInterpolator(new DecelerateInterpolator());
            state.alphaAnimator.setDuration(duration);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(state.translationAnimator, state.alphaAnimator);
            animatorSet.setDuration(duration);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    state.isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Marking the view shown lets slideOut act on it next. If the child stopped
                    // requesting animation during the run, its position and alpha are put back.
                    state.isAnimating = false;
                    state.isShown = true;
                    if ((view instanceof AnimatedChild) && !((AnimatedChild) view).doAnimation()) {
                        resetView(view);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    state.isAnimating = false;
                    state.isShown = false;
                }
            });
            animatorSet.start();
        }

        private void slideOut(final View view) {
            if (null == view.getTag(R.string.sp_animate)) {
                view.setTag(R.string.sp_animate, new AnimState());
            }
            final AnimState state = (AnimState) view.getTag(R.string.sp_animate);
            // Only a view that is fully shown and idle slides out; a view that is still sliding in
            // or was never shown is left as it is.
            if (!state.isShown || state.isAnimating) {
                return;
            }

            // This mirrors slideIn: translation goes from docked 0 to the offset while alpha drops
            // from 1 to minAlpha.
            state.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, computeOffset(view));
            float to = minAlpha;

            state.translationAnimator.setInterpolator(new DecelerateInterpolator());
            state.translationAnimator.setDuration(duration);

            state.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1F, to);
            state.alphaAnimator.setInterpolator(new DecelerateInterpolator());
            state.alphaAnimator.setDuration(duration);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(state.translationAnimator, state.alphaAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    state.isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    state.isAnimating = false;
                    state.isShown = false;
                    if ((view instanceof AnimatedChild) && !((AnimatedChild) view).doAnimation()) {
                        resetView(view);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    state.isAnimating = false;
                    state.isShown = true;
                }
            });
            animatorSet.start();
        }

        public void animateOut() {
            if (showRunnable != null) {
                // Removing the pending show first keeps a delayed slide-in from undoing this hide.
                container.removeCallbacks(showRunnable);
            }
            float originalTrans = transRatio;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if ((child instanceof AnimatedChild)
                        && ((AnimatedChild) child).doAnimation()) {
                    AnimatedChild animatedChild = ((AnimatedChild) child);
                    transRatio = animatedChild.getTransRatio();
                    if (transRatio == -1.0F) {
                        transRatio = originalTrans;
                    }
                    slideOut(child);
                } else if ((child instanceof AnimatedChild) && child.getTag(R.string.sp_animate) != null) {
                    resetView(child);
                    child.setTag(R.string.sp_animate, null);
                }
            }
            transRatio = originalTrans;
        }

        public void scheduleShow() {
            // Removing before posting means repeated calls restart the delay instead of queueing
            // several slide-ins.
            container.removeCallbacks(showRunnable);
            container.postDelayed(showRunnable, delay);
        }

        private float computeOffset(View anchor) {
            // Before the first layout the width is 0, so the result is only padding plus margin. A
            // null anchor falls back to the container's width.
            int offset = anchor != null ? anchor.getWidth() : container.getWidth();
            // Example: a child 100 px wide with transRatio 0.75, container right padding 8 and
            // right margin 12 on side 0 gives 100*0.75+8+12 = 95 px.
            float trans = offset * transRatio + container.getPaddingRight();
            MarginLayoutParams lp = (MarginLayoutParams) container.getLayoutParams();
            if (lp != null) {
                // The right padding is always added. The margin added depends on side, and any
                // side other than 0 or 1 adds none.
                if (side == 1) {
                    trans += lp.leftMargin;
                } else if (side == 0) {
                    trans += lp.rightMargin;
                } else {
                    return trans;
                }

            }
            return trans;

        }

        /**
         * Takes effect on the next scheduleShow; a show already posted keeps its old delay.
         */
        public void setDelay(long delay) {
            this.delay = delay;
        }

        /**
         * Read only when animators are built, so a change affects later slides but not one already
         * running.
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setTransRatio(float ratio) {
            transRatio = ratio;
        }

        public void setMinAlpha(float minAlpha) {
            this.minAlpha = minAlpha;
        }

        public void setSide(int side) {
            this.side = side;
        }

    }
}
