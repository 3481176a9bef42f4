/*
 * Drives the search bar's enter and exit transition on top of SearchManager.SearchTransition. On
 * enter, performTransition puts the background, back icon, text and editor into a start state,
 * waits for the next global layout, places the bar and plays the animator from
 * prepareAnimator(false). On exit, it plays the backward animator and finishes the activity when
 * that ends. createAnimator builds the two-part AnimatorSet behind these transitions: white
 * backgrounds fade in while the bar fades in and its back icon tint moves from white to black.
 * Each method first forwards to $ipChange when a replacement is installed for its id.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils;
import me.ele.service.search.SearchManager;

public class SearchBarAnimator extends SearchManager.SearchTransition {
    private static transient IpChange $ipChange;
    /**
     * Starting offset in pixels for the search text, background bounds and editor; each frame
     * scales it by one minus the fraction, reaching zero at the end.
     */
    private static final int OFFSET_PX = ScreenUtil2.dpToPx(0.0F);
    /**
     * Kept as a field so every frame reuses one evaluator to blend the back icon tint.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    public void performTransition(boolean brokenAnim) {
        IpChange ipChange = $ipChange;
        // When a replacement is installed for this id, the call is forwarded and the body below is
        // skipped; the same check opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "26131")) {
            ipChange.ipc$dispatch("26131", new Object[]{this, brokenAnim});
            return;
        }
        // A running transition is not restarted; the call is simply dropped.
        if (isAnimating()) {
            return;
        }

        if (!brokenAnim) {
            // Background hidden and target transparent so the animator can fade both in from zero.
            getBgView().setAlpha(0f);
            getTargetView().setBackgroundColor(0);
            getSearchBar().getBackImageView().setAlpha(1f);
            getSearchBar().getBackImageView().setVisibility(View.VISIBLE);
            getSearchBar().getSearchTextView().setVisibility(View.VISIBLE);
            getSearchBar().getEditText().setVisibility(View.VISIBLE);
            getSearchBar().updateEditorWidth(true);
            getSearchBar().updateBgBounds();
            getEditorView().getLayoutParams().height = getActionBarHeight();
            // Reassigning the same params object makes the view lay out again with the new height,
            // which later fires the global layout listener added below.
            getEditorView().setLayoutParams(getEditorView().getLayoutParams());

            ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGlobalLayout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26069")) {
                        ipChange.ipc$dispatch("26069", new Object[]{this});
                        return;
                    }
                    // Removed on its first call so the enter animation starts once, even though
                    // global layout fires on every later layout pass.
                    ViewUtils.removeOnGlobalLayoutListener((View) getSearchBar(), this);
                    getSearchBar().setState(2);
                    ((View) getSearchBar()).setY(getVerticalOffset());
                    Animator animator = prepareAnimator(false);
                    animator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "26082")) {
                                ipChange.ipc$dispatch("26082", new Object[]{this, animation});
                                return;
                            }
                            // Once the enter animation has finished, the bar is moved to its final
                            // settled state.
                            getSearchBar().updateFinalState();
                        }
                    });
                    animator.start();
                    register();
                }
            });

        } else {
            // When the exit animation ends, the transition unregisters and the activity finishes,
            // so the screen closes only after the bar has faded out.
            Animator animator = prepareAnimator(true);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26181")) {
                        ipChange.ipc$dispatch("26181", new Object[]{this, animation});
                        return;
                    }
                    unregister();
                    getActivity().finish();
                }
            });
            // Runs right after start, so focus is dropped as the exit begins rather than when it
            // ends.
            getSearchBar().clearFocus();
        }
    }

    @Override
    public Animator createAnimator(boolean backward) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26118")) {
            return (Animator) ipChange.ipc$dispatch("26118", new Object[]{this, backward});
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26041")) {
                    ipChange.ipc$dispatch("26041", new Object[]{this, animation});
                    return;
                }
                // Interpolated value and fraction move together: at fraction 0.5 the int value is
                // 127, giving half-opaque white backgrounds and bgView alpha 0.5.
                int alpha = ((int) animation.getAnimatedValue());
                float fraction = animation.getAnimatedFraction();
                getTargetView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getEditorView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                getBgView().setAlpha(fraction);
            }
        });


        ValueAnimator searchTextAnimator = ValueAnimator.ofInt(0, 255);
        searchTextAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26165")) {
                    ipChange.ipc$dispatch("26165", new Object[]{this, animation});
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // Offset = OFFSET_PX * (1 - fraction); at fraction 0.25 three quarters of
                // OFFSET_PX remains, at 1 it is zero.
                int offset = (int) (OFFSET_PX - (OFFSET_PX * fraction));
                ((View) getSearchBar()).setAlpha(fraction);
                getSearchBar().setSearchTextOffset(offset);
                getSearchBar().setBgBoundsOffset(offset);
                getSearchBar().setEditorOffset(offset);
                // Tint is white at fraction 0 and black at 1; evaluate returns an Integer that the
                // cast unboxes.
                getSearchBar().getBackImageView().setColorFilter(
                        (int) argbEvaluator.evaluate(fraction, Color.WHITE, Color.BLACK));
            }
        });

        // Sharing one duration and interpolator keeps the background fade and the bar fade in
        // step.
        animatorSet.playTogether(valueAnimator, searchTextAnimator);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(backward));
        return animatorSet;
    }
}
