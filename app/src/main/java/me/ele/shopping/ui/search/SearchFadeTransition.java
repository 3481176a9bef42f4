/*
 * Fades the search screen in and out. createAnimator builds two value animators that play together
 * with one duration and one interpolator. The first fades in the white backgrounds and the
 * backdrop; the second fades in the search bar, moves its text, background and editor offsets to
 * 0, and blends the back icon's tint. performTransition uses that animator through
 * prepareAnimator. On close it finishes the activity when the animation ends; on open it first
 * resets the views to their starting look, waits for one global layout, then animates and
 * registers.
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
import me.ele.base.utils.ViewUtils;
import me.ele.service.search.SearchManager;

public class SearchFadeTransition extends SearchManager.SearchTransition {
    private static transient IpChange $ipChange;
    /**
     * Computed once, when the class is loaded, through ScreenUtil2.
     */
    private static final int MAX_OFFSET = ScreenUtil2.dpToPx(0.0f);
    /**
     * One evaluator is reused on every update of the second animator.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * The same animator serves both opening and closing; closeSearch only changes the interpolator
     * that getInterpolator2 returns.
     */
    @Override
    public Animator createAnimator(final boolean closeSearch) {
        IpChange ipChange = SearchFadeTransition.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48567")) {
            return (Animator) ipChange.ipc$dispatch("48567", new Object[]{this, Boolean.valueOf(closeSearch)});
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Counts from 0 to 255 and drives the alpha channel directly. At 128, the target and
        // editor backgrounds are white at about half opacity, while the backdrop alpha follows the
        // animated fraction from 0 to 1.
        ValueAnimator valueAnimator0 = ValueAnimator.ofInt(0, 255);
        valueAnimator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48588")) {
                    ipChange.ipc$dispatch("48588", new Object[]{this, animation});
                    return;
                }
                int intValue = ((Integer) animation.getAnimatedValue()).intValue();
                float fraction = animation.getAnimatedFraction();
                SearchFadeTransition.this.getTargetView().setBackgroundColor(Color.argb(intValue, 255, 255, 255));
                SearchFadeTransition.this.getEditorView().setBackgroundColor(Color.argb(intValue, 255, 255, 255));
                SearchFadeTransition.this.getBgView().setAlpha(fraction);
            }
        });
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(0, 255);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48533")) {
                    ipChange.ipc$dispatch("48533", new Object[]{this, animation});
                    return;
                }
                float fraction = animation.getAnimatedFraction();
                // Falls linearly with the fraction, from MAX_OFFSET down to 0. At a fraction of
                // 0.5 it is half of MAX_OFFSET, truncated by the int cast.
                int offset = (int) (((float) SearchFadeTransition.MAX_OFFSET) - (((float) SearchFadeTransition.MAX_OFFSET) * fraction));
                ((View) SearchFadeTransition.this.getSearchBar()).setAlpha(fraction);
                SearchFadeTransition.this.getSearchBar().setSearchTextOffset(offset);
                SearchFadeTransition.this.getSearchBar().setBgBoundsOffset(offset);
                SearchFadeTransition.this.getSearchBar().setEditorOffset(offset);
                // Blends the back icon's tint between the two fixed ARGB values as the fraction
                // goes from 0 to 1.
                SearchFadeTransition.this.getSearchBar().getBackImageView().setColorFilter(((Integer) SearchFadeTransition.this.argbEvaluator.evaluate(fraction, -1, -16777216)).intValue());
            }
        });
        animatorSet.playTogether(new Animator[]{valueAnimator0, valueAnimator1});
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(closeSearch));
        return animatorSet;
    }

    /**
     * Calls made while an animation is running are ignored, so a second open or close cannot
     * overlap the first.
     */
    @Override
    public void performTransition(boolean closing) {
        IpChange ipChange = SearchFadeTransition.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48572")) {
            ipChange.ipc$dispatch("48572", new Object[]{this, Boolean.valueOf(closing)});
        } else if (!isAnimating()) {
            if (closing) {
                // The end listener is added after start. When the animation ends, it unregisters
                // this transition and finishes the hosting activity.
                Animator animator = prepareAnimator(true);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48555")) {
                            ipChange.ipc$dispatch("48555", new Object[]{this, animation});
                            return;
                        }
                        SearchFadeTransition.this.unregister();
                        SearchFadeTransition.this.getActivity().finish();
                    }
                });
                // Focus is dropped as soon as the close starts, not when it ends.
                getSearchBar().clearFocus();
                return;
            }
            // Before opening, the backdrop and the target background are made fully transparent,
            // and the search bar's parts are made visible, so the fade-in starts from a known
            // first frame.
            getBgView().setAlpha(0.0f);
            getTargetView().setBackgroundColor(0);
            getSearchBar().getBackImageView().setAlpha(1.0f);
            getSearchBar().getBackImageView().setVisibility(0);
            getSearchBar().getSearchTextView().setVisibility(0);
            getSearchBar().getEditText().setVisibility(0);
            getSearchBar().updateEditorWidth(true);
            getSearchBar().updateBgBounds();
            // Setting the params again after changing the height requests a new layout, which the
            // global layout listener below waits for.
            getEditorView().getLayoutParams().height = getActionBarHeight();
            getEditorView().setLayoutParams(getEditorView().getLayoutParams());
            ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                public void onGlobalLayout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48548")) {
                        ipChange.ipc$dispatch("48548", new Object[]{this});
                        return;
                    }
                    // The listener removes itself first, so the open runs only once even though
                    // global layout fires many times.
                    ViewUtils.removeOnGlobalLayoutListener((View) SearchFadeTransition.this.getSearchBar(), (ViewTreeObserver.OnGlobalLayoutListener) this);
                    // The bar's state and its Y position are set only after layout, once the views
                    // have been measured.
                    SearchFadeTransition.this.getSearchBar().setState(2);
                    ((View) SearchFadeTransition.this.getSearchBar()).setY((float) SearchFadeTransition.this.getVerticalOffset());
                    Animator animator = SearchFadeTransition.this.prepareAnimator(false);
                    animator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48517")) {
                                ipChange.ipc$dispatch("48517", new Object[]{this, animation});
                                return;
                            }
                            SearchFadeTransition.this.getSearchBar().updateFinalState();
                        }
                    });
                    animator.start();
                    // Registration happens right after start, while the opening animation is still
                    // running.
                    SearchFadeTransition.this.register();
                }
            });
        }
    }
}
