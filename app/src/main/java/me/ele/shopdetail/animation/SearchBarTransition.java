/*
 * Animates a search bar screen in or out by fading in a white background, the bar and a second
 * search text, while moving the bar's text, background bounds and editor from an offset back to
 * zero. updateState picks the direction. With isEnter false, it resets the views, waits for the
 * bar's first layout, places the bar, plays the animator and then calls attach. With isEnter true,
 * it plays the animator, then detaches and finishes the activity when it ends. Calls made while an
 * animation is running are ignored.
 */
package me.ele.shopdetail.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ScreenUtils2;
import me.ele.service.search.SearchBarModule;

public class SearchBarTransition extends SearchBarModule.SearchAnimation {
    static {
        ReportUtil.addClassCallTime(977045091);
    }

    /**
     * Distance in pixels that the bar animation moves things; every offset set in barAlpha is a
     * share of it.
     */
    private static final int maxTranslation = ScreenUtils2.dp2px(0f);
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    public void updateState(boolean isEnter) {
        // Skipping calls during a run stops two animators from fighting over the same alpha and
        // color values.
        if (isAnimating()) {
            return;
        }
        if (!isEnter) {
            // Views start transparent so the animators can fade them in from zero.
            getSearchTextView2().setAlpha(0f);
            getBgView().setBackgroundColor(Color.TRANSPARENT);
            getSearchBar().getBackImageView().setAlpha(1f);
            getSearchBar().getBackImageView().setVisibility(View.VISIBLE);
            getSearchBar().getSearchTextView().setVisibility(View.VISIBLE);
            getSearchBar().getEditText().setVisibility(View.VISIBLE);

            getSearchBar().updateEditorWidth(true);
            getSearchBar().updateBgBounds();

            // Assigning the same params object again makes the view request a new layout at the
            // action bar height.
            getEditorView().getLayoutParams().height = getActionBarHeight();
            getEditorView().setLayoutParams(getEditorView().getLayoutParams());

            // start the enter animation once the search bar has been laid out
            ((View)getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener at once means the entry runs only on the first layout
                    // pass, not on every later one.
                    ViewUtils3.removeOnGlobalLayoutListener(((View)getSearchBar()), this);

                    getSearchBar().setState(2);
                    ((View)getSearchBar()).setY(getCenteredOffset());

                    Animator animator = createAnimator(false);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getSearchBar().updateFinalState();
                        }
                    });
                    animator.start();
                    attach();
                }
            });

        } else {
            Animator animator = createAnimator(true);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    detach();
                    // Finishing only after the animation ends keeps the exit fade visible.
                    getActivity().finish();
                }
            });
            getSearchBar().clearFocus();
        }
    }

    @Override
    public Animator createAnimation(boolean isEnter) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Moves the white alpha from 0 to 255 on both the background and editor views; halfway
        // gives about 127. The second text's alpha follows the 0 to 1 fraction.
        ValueAnimator bgAlpha = ValueAnimator.ofInt(0, 255);
        bgAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                float alphaFraction = animation.getAnimatedFraction();
                getBgView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getEditorView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getSearchTextView2().setAlpha(alphaFraction);
            }
        });

        ValueAnimator barAlpha = ValueAnimator.ofInt(0, 255);
        barAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // offset is maxTranslation times (1 minus fraction): at fraction 0.25 it is 75% of
                // maxTranslation, and at 1 it is 0, so the text, bounds and editor end in place.
                int offset = (int) (maxTranslation - maxTranslation * fraction);
                ((View)getSearchBar()).setAlpha(fraction);
                getSearchBar().setSearchTextOffset(offset);
                getSearchBar().setBgBoundsOffset(offset);
                getSearchBar().setEditorOffset(offset);
                // back icon tint goes from white to black
                getSearchBar().getBackImageView().setColorFilter((Integer) argbEvaluator.evaluate(fraction, Color.WHITE,
                        Color.BLACK));
            }
        });
        // Both animators share one duration and an interpolator chosen by direction.
        animatorSet.playTogether(bgAlpha, barAlpha);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(createInterpolator(isEnter));

        return animatorSet;
    }
}
