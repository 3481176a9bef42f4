/*
 * Runs the search screen's open and close animations. For animate(false), it resets the views to
 * their start state and waits for the next global layout so the search view has a measured height.
 * It then places the view vertically, starts the forward animator and reports the start to the
 * exit listener through register(). For animate(true), it runs the same animator with a reversed
 * interpolator; when that ends, it reports the end through unregister() and finishes the activity.
 * createAnimator builds two value animators that play together: one fades the backgrounds to white
 * and shows the shadow, the other fades in the search box, slides its offsets and tints the back
 * icon.
 */
package me.ele.shopping.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import me.ele.DisplayUtils;
import me.ele.ViewUtils2;

public class SearchBackTransition extends SearchTransitionManager.SearchTransition {

    /**
     * Used on every frame of the box animator to blend the back icon tint from white at fraction 0
     * to black at fraction 1; for example, fraction 0.5 gives an even mix of the two.
     */
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * Start value of the horizontal offsets. The box animator computes offset = zeroOffsetPx * (1
     * - fraction), so the offsets run from this value at fraction 0 down to 0 at fraction 1.
     */
    private final static int zeroOffsetPx = DisplayUtils.dp2px(0f);

    @Override
    public void animate(boolean reversed) {
        // A call made while a tracked animator is still playing is ignored. running is set only by
        // the listener added in createTrackedAnimator, so it turns true only once that animator
        // actually starts.
        if (isRunning()) {
            return;
        }
        if (!reversed) {
            // These values match fraction 0 of createAnimator (shadow hidden, background
            // transparent, icon opaque), so the first frame does not jump.
            getShadowView().setAlpha(0f);
            getBackgroundView().setBackgroundColor(Color.TRANSPARENT);
            getSearchView().getBackImageView().setAlpha(1f);

            getSearchView().getBackImageView().setVisibility(View.VISIBLE);
            getSearchView().getSearchTextView().setVisibility(View.VISIBLE);
            getSearchView().getEditText().setVisibility(View.VISIBLE);
            getSearchView().resizeEditor(true);

            getSearchView().updateBackgroundBounds();
            //prepare content offset
            getContentView().getLayoutParams().height = getTopInset();
            getContentView().setLayoutParams(getContentView().getLayoutParams());

            ViewTreeObserver viewTreeObserver = getSearchView().getViewTreeObserver();
            // The open animation waits for a layout pass because computeOffset reads
            // getMeasuredHeight, which is only valid after the view has been measured.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before doing any work, so this setup runs only
                    // once even though global layout fires on every pass.
                    ViewUtils2.removeGlobalLayoutListener(getSearchView(), this);
                    getSearchView().setState(2);
                    // Centers the search view in the top bar; for example, a 56px bar and a 40px
                    // view give Y = (56 - 40) / 2 = 8.
                    getSearchView().setY(computeOffset());

                    Animator reverse = createTrackedAnimator(false);
                    reverse.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // finishOpen is called only after the forward animation has ended.
                            getSearchView().finishOpen();
                        }
                    });
                    reverse.start();
                    // The exit listener for this transition class is notified only after the
                    // animator has been started.
                    register();
                }
            });
        } else {
            // With reversed = true, getInterpolator wraps the interpolator so the frames play from
            // the end state back to the start state.
            Animator animator = createTrackedAnimator(true);
            animator.start();

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end, the exit listener is told the transition finished, and only then is
                    // the activity closed.
                    unregister();
                    getActivity().finish();
                }
            });

            getSearchView().clearFocus();
        }
    }

    @Override
    public Animator createAnimator(boolean reversed) {
        AnimatorSet set = new AnimatorSet();

        //background and shadow color
        ValueAnimator bgAnimator = ValueAnimator.ofInt(0, 255);
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                float factor = animation.getAnimatedFraction();
                getBackgroundView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getContentView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getShadowView().setAlpha(factor);
            }
        });

        //search box animation
        ValueAnimator boxAnimator = ValueAnimator.ofInt(0, 255);
        boxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                // For example, at fraction 0.25 the offset is (int)(zeroOffsetPx * 0.75),
                // truncated toward zero by the int cast.
                int offsetX = (int) (zeroOffsetPx - (zeroOffsetPx * factor));

                getSearchView().setAlpha(factor);
                getSearchView().setSearchTextOffset(offsetX);
                getSearchView().setBgBoundsOffset(offsetX);
                getSearchView().setEditorOffset(offsetX);
                getSearchView().getBackImageView().setColorFilter((Integer) colorEvaluator.evaluate(factor, Color.WHITE, Color.BLACK));
            }
        });

        // Both animators share one duration and interpolator, which come from the search view, so
        // they stay in step in both directions.
        set.playTogether(bgAnimator, boxAnimator);
        set.setDuration(getDuration());
        set.setInterpolator(getInterpolator(reversed));

        return set;
    }
}
