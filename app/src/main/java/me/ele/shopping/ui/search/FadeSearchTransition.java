/*
 * Fades a search screen's header in and out. applyState(false) sets the views to their starting
 * look, waits for one layout pass of the search bar, starts the animator built by createAnimator
 * and calls register. applyState(true) plays the animator for leaving, then unregisters and
 * finishes the activity. createAnimator runs two 0-to-255 animators in step: one fades the white
 * backgrounds and the back view, and the other fades the bar in, shrinks its offsets to zero and
 * blends the back icon's tint.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.service.search.SearchRegistry;

public class FadeSearchTransition extends SearchRegistry.SearchTransition {
    private static transient IpChange $ipChange;
    /**
     * Pixel distance the bar's text, background bounds and editor start shifted by; animator2
     * shrinks it to zero. It is computed once, when the class loads.
     */
    private static final int startOffset = ScreenUtil2.dpToPx(0.0f);
    /**
     * One evaluator per transition, reused on every frame of animator2 to blend the back icon's
     * tint.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public FadeSearchTransition() {
    }

    @Override
    public void applyState(boolean isFinal) {
        // When the runtime reports support for this method's id, the whole call goes to $ipChange
        // and nothing below runs. Every method and callback here opens with the same check.
        if (AndroidInstantRuntime.support($ipChange, "40053")) {
            $ipChange.ipc$dispatch("40053", new Object[]{this, Boolean.valueOf(isFinal)});
        } else if (!isAnimating()) {
            if (!isFinal) {
                // Starting look for the entering path: back view hidden, editor background fully
                // transparent (color 0), and back icon and text fields visible (0 is
                // View.VISIBLE). createAnimator fades from these values.
                getBackView().setAlpha(0.0f);
                getEditorView().setBackgroundColor(0);
                getSearchBar().getBackImageView().setAlpha(1.0f);
                getSearchBar().getBackImageView().setVisibility(0);
                getSearchBar().getSearchTextView().setVisibility(0);
                getSearchBar().getEditText().setVisibility(0);
                getSearchBar().updateEditorWidth(true);
                getSearchBar().updateBgBounds();
                // Changing height on the existing LayoutParams does nothing by itself; passing
                // them back through setLayoutParams requests the relayout.
                getBgView().getLayoutParams().height = getActionBarHeight();
                getBgView().setLayoutParams(getBgView().getLayoutParams());
                ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onGlobalLayout() {
                        if (AndroidInstantRuntime.support($ipChange, "40082")) {
                            $ipChange.ipc$dispatch("40082", new Object[]{this});
                            return;
                        }
                        // Global layout fires on every layout pass, so the listener removes itself
                        // first to run once, after the bar has been measured and placed.
                        me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener((View) FadeSearchTransition.this.getSearchBar(), this);
                        FadeSearchTransition.this.getSearchBar().setState(2);
                        ((View) FadeSearchTransition.this.getSearchBar()).setY(FadeSearchTransition.this.getTopOffset());
                        // false selects the entering animator; updateFinalState runs after it
                        // ends.
                        Animator animator = FadeSearchTransition.this.createAnimatorWithListener(false);
                        animator.addListener(new AnimatorListenerAdapter() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (AndroidInstantRuntime.support($ipChange, "40089")) {
                                    $ipChange.ipc$dispatch("40089", new Object[]{this, animation});
                                    return;
                                }
                                FadeSearchTransition.this.getSearchBar().updateFinalState();
                            }
                        });
                        animator.start();
                        // register runs right after start, while the animation is still playing.
                        FadeSearchTransition.this.register();
                    }
                });
                return;
            }
            // Leaving path: play with true, and when the animation ends, unregister and finish the
            // activity.
            Animator animator = createAnimatorWithListener(true);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40036")) {
                        $ipChange.ipc$dispatch("40036", new Object[]{this, animation});
                        return;
                    }
                    FadeSearchTransition.this.unregister();
                    FadeSearchTransition.this.getActivity().finish();
                }
            });
            // Focus is cleared while the leaving animation plays.
            getSearchBar().clearFocus();
        }
    }

    @Override
    public Animator createAnimator(boolean isOpen) {
        if (AndroidInstantRuntime.support($ipChange, "40050")) {
            return (Animator) $ipChange.ipc$dispatch("40050", new Object[]{this, Boolean.valueOf(isOpen)});
        }
        // value counts 0 to 255, the alpha range Color.argb takes, while fraction goes 0 to 1 for
        // View alpha.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator1 = ValueAnimator.ofInt(0, 255);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40065")) {
                    $ipChange.ipc$dispatch("40065", new Object[]{this, animation});
                    return;
                }
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                float fraction = animation.getAnimatedFraction();
                // Both views become white with alpha value: at 128 they are about
                // half-transparent, and at 255 they are opaque.
                FadeSearchTransition.this.getEditorView().setBackgroundColor(Color.argb(value, 255, 255, 255));
                FadeSearchTransition.this.getBgView().setBackgroundColor(Color.argb(value, 255, 255, 255));
                FadeSearchTransition.this.getBackView().setAlpha(fraction);
            }
        });
        ValueAnimator animator2 = ValueAnimator.ofInt(0, 255);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40007")) {
                    $ipChange.ipc$dispatch("40007", new Object[]{this, animation});
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // offset = startOffset × (1 − fraction), falling linearly to 0. With startOffset
                // 20 px and fraction 0.25, that is 20 − 5 = 15 after the int cast.
                int offset = (int) (((float) FadeSearchTransition.startOffset) - (((float) FadeSearchTransition.startOffset) * fraction));
                ((View) FadeSearchTransition.this.getSearchBar()).setAlpha(fraction);
                FadeSearchTransition.this.getSearchBar().setSearchTextOffset(offset);
                FadeSearchTransition.this.getSearchBar().setBgBoundsOffset(offset);
                FadeSearchTransition.this.getSearchBar().setEditorOffset(offset);
                // Blends between the two color ints by fraction and reaches the second at the end.
                FadeSearchTransition.this.getSearchBar().getBackImageView().setColorFilter(((Integer) FadeSearchTransition.this.argbEvaluator.evaluate(fraction, -1, -16777216)).intValue());
            }
        });
        // Duration and interpolator set on the AnimatorSet apply to both children, so they advance
        // together; isOpen selects the interpolator through getInterpolator2.
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(isOpen));
        return animatorSet;
    }
}
