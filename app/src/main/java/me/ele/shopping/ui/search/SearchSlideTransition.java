/*
 * Opens and closes the search screen by sliding the search bar from a start position, supplied by
 * the calling screen, to its final place under the action bar. canOpen accepts only observers that
 * implement SearchSlideParams and copies their start height, start Y and default margins into
 * fields. createAnimator then animates from those values toward getActionBarHeight and
 * getVerticalOffset while fading in the backgrounds. performTransition either plays the close and
 * finishes the activity at its end, or sets the views to the start values, waits for one layout
 * pass, plays the open and registers shortly after.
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

import me.ele.base.utils.ViewUtils;
import me.ele.service.search.SearchManager;

public class SearchSlideTransition extends SearchManager.SearchTransition {
    private static transient IpChange $ipChange;
    /**
     * startHeight, startY and defaultMargins are written only in canOpen. Until canOpen returns
     * true they hold 0, 0 and null, and the slide would then start at Y 0 with zero height.
     */
    private int[] defaultMargins;
    private int startHeight;
    private int startY;

    /**
     * canOpen accepts an observer only if it implements this interface; its three values become
     * the animation's start point.
     */
    public interface SearchSlideParams extends SearchManager.Observer2 {
        /**
         * Size(2) marks the array as holding two values, which performTransition passes unchanged
         * to setDefaultMargin.
         */
        @Size(2)
        int[] getDefaultMargins();

        int getStartHeight();

        int getStartY();
    }

    /**
     * Builds the same animator for opening and closing; closeSearch only picks the interpolator.
     * All three animators share one duration, so the fade, the height change and the move finish
     * together.
     */
    @Override
    public Animator createAnimator(final boolean closeSearch) {
        IpChange ipChange = SearchSlideTransition.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48568")) {
            return (Animator) ipChange.ipc$dispatch("48568", new Object[]{this, Boolean.valueOf(closeSearch)});
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator0 = ValueAnimator.ofInt(0, 255);
        // Example: with a startHeight of 120 and an action bar height of 168, the editor is 144
        // tall when the interpolated fraction is 0.5.
        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(this.startHeight, getActionBarHeight());
        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(this.startY, getVerticalOffset());
        valueAnimator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48610")) {
                    ipChange.ipc$dispatch("48610", new Object[]{this, animation});
                    return;
                }
                int intValue = ((Integer) animation.getAnimatedValue()).intValue();
                float fraction = animation.getAnimatedFraction();
                // Only ColorDrawable backgrounds are faded; a background of any other type keeps
                // its alpha.
                if (SearchSlideTransition.this.getTargetView().getBackground() instanceof ColorDrawable) {
                    SearchSlideTransition.this.getTargetView().getBackground().setAlpha(intValue);
                }
                if (SearchSlideTransition.this.getEditorView().getBackground() instanceof ColorDrawable) {
                    SearchSlideTransition.this.getEditorView().getBackground().setAlpha(intValue);
                }
                SearchSlideTransition.this.getBgView().setAlpha(fraction);
            }
        });
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48538")) {
                    ipChange.ipc$dispatch("48538", new Object[]{this, animation});
                    return;
                }
                SearchSlideTransition.this.getEditorView().getLayoutParams().height = ((Integer) animation.getAnimatedValue()).intValue();
                // Setting the params back makes the view request a layout, so the new height takes
                // effect on the next layout pass.
                SearchSlideTransition.this.getEditorView().setLayoutParams(SearchSlideTransition.this.getEditorView().getLayoutParams());
            }
        });
        // Moves the bar's absolute Y from startY to getVerticalOffset, apart from wherever its
        // layout would place it.
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "48557")) {
                    ipChange.ipc$dispatch("48557", new Object[]{this, animation});
                    return;
                }
                ((View) SearchSlideTransition.this.getSearchBar()).setY((float) ((Integer) animation.getAnimatedValue()).intValue());
            }
        });
        animatorSet.playTogether(new Animator[]{valueAnimator0, valueAnimator1, valueAnimator2});
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(getInterpolator2(closeSearch));
        return animatorSet;
    }

    /**
     * Ignored while an animation is running.
     */
    @Override
    public void performTransition(boolean closing) {
        IpChange ipChange = SearchSlideTransition.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48574")) {
            ipChange.ipc$dispatch("48574", new Object[]{this, Boolean.valueOf(closing)});
        } else if (!isAnimating()) {
            if (closing) {
                // The bar's closeSearch runs right after the close animation starts. The end
                // listener then unregisters this transition and finishes the activity.
                Animator animator = prepareAnimator(true);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "48597")) {
                            ipChange.ipc$dispatch("48597", new Object[]{this, animation});
                            return;
                        }
                        SearchSlideTransition.this.unregister();
                        SearchSlideTransition.this.getActivity().finish();
                    }
                });
                getSearchBar().closeSearch();
                return;
            }
            // Each property that the open animation drives is first set to its starting value: a
            // transparent backdrop, the editor at startHeight, and the bar at startY with its
            // default margins.
            getBgView().setAlpha(0.0f);
            // The target view may have no background, so its alpha is reset only when one is
            // present.
            if (getTargetView().getBackground() != null) {
                getTargetView().getBackground().setAlpha(0);
            }
            getEditorView().getLayoutParams().height = this.startHeight;
            getEditorView().setLayoutParams(getEditorView().getLayoutParams());
            ((View) getSearchBar()).setY((float) this.startY);
            getSearchBar().setDefaultMargin(this.defaultMargins);
            ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                public void onGlobalLayout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "48516")) {
                        ipChange.ipc$dispatch("48516", new Object[]{this});
                        return;
                    }
                    // The listener is removed first, so the open starts only once, after the start
                    // values have been laid out.
                    ViewUtils.removeOnGlobalLayoutListener((View) SearchSlideTransition.this.getSearchBar(), (ViewTreeObserver.OnGlobalLayoutListener) this);
                    SearchSlideTransition.this.prepareAnimator(false).start();
                    // openSearch runs right after the animator starts, while the animation is
                    // still under way.
                    SearchSlideTransition.this.getSearchBar().openSearch();
                    ((View) SearchSlideTransition.this.getSearchBar()).postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "48618")) {
                                ipChange.ipc$dispatch("48618", new Object[]{this});
                                return;
                            }
                            // Registration is posted to run 10 ms later on the search bar, instead
                            // of running at once as the fade transition does.
                            SearchSlideTransition.this.register();
                        }
                    }, 10L);
                }
            });
        }
    }

    /**
     * Returns false for an observer that does not implement SearchSlideParams and leaves the
     * fields unchanged. Otherwise it reads the three values once and keeps them for the next
     * createAnimator and performTransition.
     */
    @Override
    public boolean canOpen(SearchManager.Observer2 observer) {
        IpChange ipChange = SearchSlideTransition.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48586")) {
            return ((Boolean) ipChange.ipc$dispatch("48586", new Object[]{this, observer})).booleanValue();
        }
        if (!(observer instanceof SearchSlideParams)) {
            return false;
        }
        SearchSlideParams params = (SearchSlideParams) observer;
        this.startHeight = params.getStartHeight();
        this.startY = params.getStartY();
        this.defaultMargins = params.getDefaultMargins();
        return true;
    }
}
