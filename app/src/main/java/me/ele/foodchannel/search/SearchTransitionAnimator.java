/*
 * Drives the enter and exit animation of the search bar overlay, on top of the
 * SearchBarModule.SearchAnimation base whose getters expose the bar, background, editor and
 * activity. On enter, updateState sets a fixed starting look and waits for the first layout pass
 * before it centers the bar, starts the animation and calls attach. On exit it starts the reverse
 * animation and, when that ends, calls detach and finishes the activity. createAnimation builds
 * one AnimatorSet that fades in the background, the editor and the second text while it slides and
 * fades the bar and tints the back icon.
 */
package me.ele.foodchannel.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.service.search.SearchBarModule;

public class SearchTransitionAnimator extends SearchBarModule.SearchAnimation {

    /**
     * Slide distance in pixels for the bar translation, set once in the static initializer from a
     * dp value.
     */
    private static final int offset;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    @Override
    public void updateState(boolean isExit) {
        // A call that arrives while an animation is running is ignored, so repeated enter or exit
        // requests cannot start overlapping animators.
        if (this.isAnimating()) {
            return;
        }

        if (!isExit) {
            // Resets to the enter starting point: second text hidden, background transparent, and
            // back icon, bar text and editor visible, so the first frame starts from a known
            // state.
            this.getSearchTextView2().setAlpha(0F);
            this.getBgView().setBackgroundColor(Color.TRANSPARENT);

            this.getSearchBar().getBackImageView().setAlpha(1F);
            this.getSearchBar().getBackImageView().setVisibility(View.VISIBLE);

            this.getSearchBar().getSearchTextView().setVisibility(View.VISIBLE);
            this.getSearchBar().getEditText().setVisibility(View.VISIBLE);

            this.getSearchBar().updateEditorWidth(true);
            this.getSearchBar().updateBgBounds();

            this.getEditorView().getLayoutParams().height = this.getActionBarHeight();
            // Setting the same LayoutParams object again is what makes the view request a new
            // layout with the changed height.
            this.getEditorView().setLayoutParams(this.getEditorView().getLayoutParams());

            // Start the enter animation once the search bar has been laid out.
            ((View) this.getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the enter sequence runs
                    // only once even if more layout passes follow.
                    ViewUtils.removeGlobalLayoutListener((View) getSearchBar(), this);

                    getSearchBar().setState(2);
                    ((View) getSearchBar()).setY(getCenteredOffset());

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
            Animator animator = this.createAnimator(true);
            animator.start();
            // The end callback tears down the overlay and closes the activity only after the exit
            // animation has finished.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    detach();
                    getActivity().finish();
                }
            });

            this.getSearchBar().clearFocus();
        }
    }

    @Override
    public Animator createAnimation(boolean isExit) {
        AnimatorSet animatorSet = new AnimatorSet();

        // This animator runs from 0 to 255. Its int value is the white alpha for the background
        // and the editor, and its fraction is the alpha of the second text; for example, at
        // fraction 0.5 the value is 127 and the text alpha is 0.5.
        ValueAnimator colorAnimator = ValueAnimator.ofInt(0, 255);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                float value = animation.getAnimatedFraction();
                getBgView().setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
                getEditorView().setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));

                getSearchTextView2().setAlpha(value);
            }
        });

        ValueAnimator alphaAnimator = ValueAnimator.ofInt(0, 255);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The translation shrinks linearly from offset to 0; at fraction 0.25 it is offset
                // times 0.75, truncated to int. The same value moves the search text, background
                // bounds and editor together.
                int translate = (int) (offset - offset * value);
                ((View) getSearchBar()).setAlpha(value);
                getSearchBar().setSearchTextOffset(translate);
                getSearchBar().setBgBoundsOffset(translate);
                getSearchBar().setEditorOffset(translate);

                // The back icon tint blends from white to black by the same fraction, so the icon
                // darkens as the white background fades in.
                int currentTextColor = (Integer) colorEvaluator.evaluate(value, Color.WHITE, Color.BLACK);
                getSearchBar().getBackImageView().setColorFilter(currentTextColor);
            }
        });

        animatorSet.playTogether(colorAnimator, alphaAnimator);
        animatorSet.setDuration(getDuration());
        // Both children share one duration, and the direction flag is passed on to
        // createInterpolator; the same set is built for enter and exit.
        animatorSet.setInterpolator(createInterpolator(isExit));

        return animatorSet;
    }

    static {
        offset = ScreenUtils.dp2px(0F);
    }
}
