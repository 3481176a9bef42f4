/*
 * Runs the search bar's enter and exit transitions for the shop header. applyState chooses the
 * direction: the exit path plays the animator and then finishes the activity, while the enter path
 * resets the views, waits for one layout pass and then plays the animator. createAnimator builds a
 * pair of animators that fade in white backgrounds, fade the bar in, slide its parts by a
 * shrinking offset and tint the back icon from white to black.
 */
package me.ele.shopdetail.header.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.service.search.SearchRegistry;

public class ShopSearchAnimator extends SearchRegistry.SearchTransition {

    /**
     * Starting slide distance for the bar's text, background bounds and editor; the slide reduces
     * it to zero.
     */
    private static final int SEARCH_OFFSET = ScreenUtil2.dpToPx(0F);
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    public void applyState(final boolean willShow) {
        // A call made while a transition is running is dropped, not queued.
        if (isAnimating()) {
            return;
        }
        if (willShow) {
            final Animator outAnimator = createAnimatorWithListener(true);
            outAnimator.start();
            outAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The activity is finished only when the exit animation ends, and the
                    // transition is unregistered first.
                    ShopSearchAnimator.this.unregister();
                    getActivity().finish();
                }
            });
            getSearchBar().clearFocus();
        } else {
            // Puts every view into its starting state (hidden back view, transparent editor,
            // visible bar parts, action-bar height) before the layout pass that the enter
            // animation depends on.
            getBackView().setAlpha(0);
            getEditorView().setBackgroundColor(0);
            getSearchBar().getBackImageView().setAlpha(1F);

            // show views
            getSearchBar().getBackImageView().setVisibility(View.VISIBLE);
            getSearchBar().getSearchTextView().setVisibility(View.VISIBLE);
            getSearchBar().getEditText().setVisibility(View.VISIBLE);
            // restore width
            getSearchBar().updateEditorWidth(true);
            // restore bg bounds
            getSearchBar().updateBgBounds();
            // restore height
            getBgView().getLayoutParams().height = getActionBarHeight();
            getBgView().setLayoutParams(getBgView().getLayoutParams());

            // Waiting for the global layout means the height and width changes above have been
            // measured before the bar is positioned and animated.
            final ViewTreeObserver vto = ((View) getSearchBar()).getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so that later layout passes do not start
                    // the enter animation again.
                    me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener((View) getSearchBar(), this);
                    getSearchBar().setState(2);
                    ((View) getSearchBar()).setY(getTopOffset());

                    Animator inAnimator = createAnimatorWithListener(false);
                    inAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getSearchBar().updateFinalState();
                        }
                    });
                    inAnimator.start();

                    // The transition is registered only once layout has run and the enter
                    // animation has started.
                    ShopSearchAnimator.this.register();
                }
            });
        }
    }

    @Override
    public Animator createAnimator(boolean isExit) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates the background alpha from 0 to 255; halfway through, IntEvaluator gives
        // (int)(0.5 × 255) = 127.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();

                // editor bg
                getEditorView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                // bg
                getBgView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                // back
                getBackView().setAlpha(fraction);
            }
        });
        // The 0–255 range here is not used; only the animated fraction drives the slide, fade and
        // tint.
        ValueAnimator transAnim = ValueAnimator.ofInt(0, 255);
        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // searchBar
                int dx = (int) (SEARCH_OFFSET - SEARCH_OFFSET * fraction);
                // bar
                ((View) getSearchBar()).setAlpha(fraction);
                // center text
                getSearchBar().setSearchTextOffset(dx);
                // bg bounds
                getSearchBar().setBgBoundsOffset(dx);
                // editor
                getSearchBar().setEditorOffset(dx);
                // back
                Integer color = (Integer) argbEvaluator.evaluate(fraction, Color.WHITE, Color.BLACK);
                // The icon tint moves from white at fraction 0 to black at fraction 1.
                getSearchBar().getBackImageView().setColorFilter(color);
            }
        });
        // Both animators share the set's duration and interpolator, so the fades and the slide
        // stay in step.
        animatorSet.playTogether(alphaAnim, transAnim);

        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(isExit));
        return animatorSet;
    }
}
