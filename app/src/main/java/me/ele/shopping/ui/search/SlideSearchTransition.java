/*
 * Slides a search bar from a caller-given position and height into the top header, and back.
 * canHandle accepts only SlideParams callbacks and copies their height, start Y and default margin
 * into fields. applyState and createAnimator read those fields, so canHandle must succeed first,
 * or they still hold 0 and null. applyState(false) places the bar at its start, waits for one
 * layout pass, runs the animator, opens the search and registers 10 ms later. applyState(true)
 * plays the animator, closes the search, and when it ends, unregisters and finishes the activity.
 */
package me.ele.shopping.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Size;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ViewUtils4;
import me.ele.service.search.SearchRegistry;

public class SlideSearchTransition extends SearchRegistry.SearchTransition {
    private static transient IpChange $ipChange;
    /**
     * Starting height of the background view, animated toward getActionBarHeight; set by
     * canHandle.
     */
    private int height;
    /**
     * Starting Y of the search bar, animated toward getTopOffset; set by canHandle.
     */
    private int startY;
    private int[] defaultMargin;


    /**
     * The only callback type this transition takes; canHandle returns false for any other
     * TransitionCallback.
     */
    public interface SlideParams extends SearchRegistry.TransitionCallback {
        @Size(2)
        int[] getDefaultMargin();

        int getHeight();

        int getStartY();
    }

    public SlideSearchTransition() {
    }

    @Override
    public void applyState(boolean isFinal) {
        if (AndroidInstantRuntime.support($ipChange, "40074")) {
            $ipChange.ipc$dispatch("40074", new Object[]{this, Boolean.valueOf(isFinal)});
        } else if (!isAnimating()) {
            if (!isFinal) {
                getBackView().setAlpha(0.0f);
                // The editor may have no background, so only an existing one is made fully
                // transparent. Its alpha rises frame by frame only if it is a ColorDrawable.
                if (getEditorView().getBackground() != null) {
                    getEditorView().getBackground().setAlpha(0);
                }
                // Background height and bar Y start at the values heightAnim and slideAnim begin
                // from, so the first frame does not jump.
                getBgView().getLayoutParams().height = this.height;
                getBgView().setLayoutParams(getBgView().getLayoutParams());
                ((View) getSearchBar()).setY((float) this.startY);
                getSearchBar().setDefaultMargin(this.defaultMargin);
                ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onGlobalLayout() {
                        if (AndroidInstantRuntime.support($ipChange, "40055")) {
                            $ipChange.ipc$dispatch("40055", new Object[]{this});
                            return;
                        }
                        // Removed first so it runs once, after the bar's layout with the default
                        // margins applied.
                        me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener((View) SlideSearchTransition.this.getSearchBar(), this);
                        // false selects the entering animator; openSearch is called right after,
                        // while it plays.
                        SlideSearchTransition.this.createAnimatorWithListener(false).start();
                        SlideSearchTransition.this.getSearchBar().openSearch();
                        ((View) SlideSearchTransition.this.getSearchBar()).postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "40027")) {
                                    $ipChange.ipc$dispatch("40027", new Object[]{this});
                                    return;
                                }
                                SlideSearchTransition.this.register();
                            }
                        }, 10);
                    }
                });
                return;
            }
            // Leaving path: play with true, and when it ends, unregister and finish the activity.
            Animator closeAnimator = createAnimatorWithListener(true);
            closeAnimator.start();
            closeAnimator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40034")) {
                        $ipChange.ipc$dispatch("40034", new Object[]{this, animation});
                        return;
                    }
                    SlideSearchTransition.this.unregister();
                    SlideSearchTransition.this.getActivity().finish();
                }
            });
            // closeSearch runs right after the leaving animation starts, not after it ends.
            getSearchBar().closeSearch();
        }
    }

    @Override // me.ele.service.search.SearchRegistry.SearchTransition
    public boolean canHandle(SearchRegistry.TransitionCallback params) {
        if (AndroidInstantRuntime.support($ipChange, "40080")) {
            return ((Boolean) $ipChange.ipc$dispatch("40080", new Object[]{this, params})).booleanValue();
        } else if (!(params instanceof SlideParams)) {
            return false;
        } else {
            SlideParams slideParams = (SlideParams) params;
            // Each successful call overwrites all three fields, so the latest params win.
            this.height = slideParams.getHeight();
            this.startY = slideParams.getStartY();
            this.defaultMargin = slideParams.getDefaultMargin();
            return true;
        }
    }

    @Override
    public Animator createAnimator(boolean isOpen) {
        if (AndroidInstantRuntime.support($ipChange, "40066")) {
            return (Animator) $ipChange.ipc$dispatch("40066", new Object[]{this, Boolean.valueOf(isOpen)});
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // All three children take the set's duration and interpolator and advance in step.
        ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
        // With height 300 and an action bar of 150, a fraction of 0.5 gives 300 + (150 − 300) ×
        // 0.5 = 225.
        ValueAnimator heightAnim = ValueAnimator.ofInt(this.height, getActionBarHeight());
        ValueAnimator slideAnim = ValueAnimator.ofInt(this.startY, getTopOffset());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40016")) {
                    $ipChange.ipc$dispatch("40016", new Object[]{this, animation});
                    return;
                }
                int value = ((Integer) animation.getAnimatedValue()).intValue();
                float fraction = animation.getAnimatedFraction();
                // setAlpha takes 0 to 255, matching value. Backgrounds that are not ColorDrawable
                // keep their alpha.
                if (SlideSearchTransition.this.getEditorView().getBackground() instanceof ColorDrawable) {
                    SlideSearchTransition.this.getEditorView().getBackground().setAlpha(value);
                }
                if (SlideSearchTransition.this.getBgView().getBackground() instanceof ColorDrawable) {
                    SlideSearchTransition.this.getBgView().getBackground().setAlpha(value);
                }
                SlideSearchTransition.this.getBackView().setAlpha(fraction);
            }
        });
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40043")) {
                    $ipChange.ipc$dispatch("40043", new Object[]{this, animation});
                    return;
                }
                // The new height only takes effect when the params are passed back through
                // setLayoutParams.
                SlideSearchTransition.this.getBgView().getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                SlideSearchTransition.this.getBgView().setLayoutParams(SlideSearchTransition.this.getBgView().getLayoutParams());
            }
        });
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (AndroidInstantRuntime.support($ipChange, "40047")) {
                    $ipChange.ipc$dispatch("40047", new Object[]{this, animation});
                    return;
                }
                ((View) SlideSearchTransition.this.getSearchBar()).setY((float) ((Integer) animation.getAnimatedValue()).intValue());
            }
        });
        // Duration and interpolator set on the AnimatorSet apply to all three children; isOpen
        // selects the interpolator through getInterpolator2.
        animatorSet.playTogether(alphaAnim, heightAnim, slideAnim);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(isOpen));
        return animatorSet;
    }
}
