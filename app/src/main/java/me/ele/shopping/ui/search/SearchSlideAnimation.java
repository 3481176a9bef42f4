/*
 * Animates a search bar sliding between a start geometry supplied by the caller and its searching
 * position. filterEvent must first accept a SlideParams, which copies the start height, start Y
 * and default margins into fields that updateState and createAnimation both read. With isSearching
 * true, updateState plays the exit animation, asks the bar to close its search, and finishes the
 * activity when the animation ends. With false, it places the bar at the stored start geometry,
 * waits for a layout pass, plays the entry animation, opens the search, and attaches 10 ms later.
 * createAnimation runs three value animators together for background alpha, text view height and
 * the bar's Y.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ViewUtils3;
import me.ele.service.search.SearchBarModule;

public class SearchSlideAnimation extends SearchBarModule.SearchAnimation {
    // Hot-patch dispatch hook; when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;
    /**
     * Two margins from SlideParams, passed to setDefaultMargin on the entry path; null until
     * filterEvent accepts a SlideParams.
     */
    private int[] defaultMargins;
    /**
     * Height the second search text view starts from; heightAnimator runs from here to the action
     * bar height. Stays 0 if filterEvent never accepted a SlideParams.
     */
    private int startHeight;
    /**
     * Y the bar is placed at before entry; translateAnimator runs from here to
     * getCenteredOffset(). Stays 0 until a SlideParams is accepted.
     */
    private int startY;

    static {
        ReportUtil.addClassCallTime(1900718183);
    }

    public interface SlideParams extends SearchBarModule.SearchStateListener {
        @Size(2)
        int[] getDefaultMargins();

        int getStartHeight();

        int getStartY();
    }

    @Override // me.ele.service.search.SearchBarModule.SearchAnimation
    public void updateState(boolean isSearching) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7971")) {
            ipChange.ipc$dispatch("7971", new Object[]{this, Boolean.valueOf(isSearching)});
        } else if (!isAnimating()) {
            // Nothing happens while isAnimating() reports a previous animation still running.
            if (isSearching) {
                // Exit path: the activity is finished only from onAnimationEnd, after detach(), so
                // it stays visible through the whole exit animation.
                Animator inAnimator = createAnimator(true);
                inAnimator.start();
                inAnimator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1229074229);
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "7928")) {
                            ipChange2.ipc$dispatch("7928", new Object[]{this, animation});
                            return;
                        }
                        SearchSlideAnimation.this.detach();
                        SearchSlideAnimation.this.getActivity().finish();
                    }
                });
                // closeSearch runs at once, alongside the exit animation rather than after it.
                getSearchBar().closeSearch();
                return;
            }
            // Entry path: hide the editor and zero the background drawable's alpha, skipped when
            // there is no background, so bgAnimator raises it from 0.
            getEditorView().setAlpha(0.0f);
            if (getBgView().getBackground() != null) {
                getBgView().getBackground().setAlpha(0);
            }
            // Place the text view and the bar at the stored start geometry so the first frame
            // matches where they already sit; these values must come from an earlier filterEvent.
            getSearchTextView2().getLayoutParams().height = this.startHeight;
            getSearchTextView2().setLayoutParams(getSearchTextView2().getLayoutParams());
            ((View) getSearchBar()).setY(this.startY);
            getSearchBar().setDefaultMargin(this.defaultMargins);
            ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1229074228);
                    ReportUtil.addClassCallTime(300785761);
                }

                @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                public void onGlobalLayout() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "7917")) {
                        ipChange2.ipc$dispatch("7917", new Object[]{this});
                        return;
                    }
                    // One-shot: the callback unregisters itself before animating, since global
                    // layout callbacks keep firing on later passes.
                    ViewUtils3.removeGlobalLayoutListener((View) SearchSlideAnimation.this.getSearchBar(), this);
                    // Starting from inside the layout callback means the bar is already laid out
                    // at startY with the default margins when the entry animation begins.
                    SearchSlideAnimation.this.createAnimator(false).start();
                    // openSearch runs right after the animator starts, so both proceed together.
                    SearchSlideAnimation.this.getSearchBar().openSearch();
                    ((View) SearchSlideAnimation.this.getSearchBar()).postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(24327873);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override // java.lang.Runnable
                        public void run() {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "7993")) {
                                ipChange3.ipc$dispatch("7993", new Object[]{this});
                                return;
                            }
                            // attach() is posted 10 ms later instead of called directly, so it
                            // runs as a later main-thread message after this callback and
                            // openSearch have returned.
                            SearchSlideAnimation.this.attach();
                        }
                    }, 10L);
                }
            });
        }
    }

    @Override // me.ele.service.search.SearchBarModule.SearchAnimation
    public boolean filterEvent(SearchBarModule.SearchStateListener event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7980")) {
            return ((Boolean) ipChange.ipc$dispatch("7980", new Object[]{this, event})).booleanValue();
        } else if (!(event instanceof SlideParams)) {
            // Events that are not SlideParams are rejected, and the stored geometry is left as it
            // was.
            return false;
        } else {
            // An accepted event overwrites all three fields at once, so a later event replaces the
            // whole start geometry.
            SlideParams slideParams = (SlideParams) event;
            this.startHeight = slideParams.getStartHeight();
            this.startY = slideParams.getStartY();
            this.defaultMargins = slideParams.getDefaultMargins();
            return true;
        }
    }

    @Override // me.ele.service.search.SearchBarModule.SearchAnimation
    public Animator createAnimation(boolean open) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7964")) {
            return (Animator) ipChange.ipc$dispatch("7964", new Object[]{this, Boolean.valueOf(open)});
        }
        // The open flag only chooses the interpolator; the ranges below read the fields when the
        // set is built, so filterEvent must run before then.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator bgAnimator = ValueAnimator.ofInt(0, 255);
        ValueAnimator heightAnimator = ValueAnimator.ofInt(this.startHeight, getActionBarHeight());
        ValueAnimator translateAnimator = ValueAnimator.ofInt(this.startY, getCenteredOffset());
        bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1229074230);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7885")) {
                    ipChange2.ipc$dispatch("7885", new Object[]{this, valueAnimator});
                    return;
                }
                // At fraction 0.5, IntEvaluator gives (int)(0 + 0.5 * 255) = 127 as the
                // backgrounds' alpha, while the editor's alpha is 0.5.
                int alpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                float editorAlpha = valueAnimator.getAnimatedFraction();
                // Only ColorDrawable backgrounds are faded; other drawable types keep whatever
                // alpha they already have.
                if (SearchSlideAnimation.this.getBgView().getBackground() instanceof ColorDrawable) {
                    SearchSlideAnimation.this.getBgView().getBackground().setAlpha(alpha);
                }
                if (SearchSlideAnimation.this.getSearchTextView2().getBackground() instanceof ColorDrawable) {
                    SearchSlideAnimation.this.getSearchTextView2().getBackground().setAlpha(alpha);
                }
                SearchSlideAnimation.this.getEditorView().setAlpha(editorAlpha);
            }
        });
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1229074231);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7949")) {
                    ipChange2.ipc$dispatch("7949", new Object[]{this, valueAnimator});
                    return;
                }
                // Height moves from startHeight to the action bar height; with 40 and 56, fraction
                // 0.5 gives 48. setLayoutParams with the same object requests the relayout that
                // the field write alone would not.
                SearchSlideAnimation.this.getSearchTextView2().getLayoutParams().height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                SearchSlideAnimation.this.getSearchTextView2().setLayoutParams(SearchSlideAnimation.this.getSearchTextView2().getLayoutParams());
            }
        });
        // Y moves from startY to getCenteredOffset(); from 200 to 100, fraction 0.5 gives 150.
        // setY only shifts where the view is drawn and causes no relayout.
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1229074232);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7903")) {
                    ipChange2.ipc$dispatch("7903", new Object[]{this, valueAnimator});
                } else {
                    ((View) SearchSlideAnimation.this.getSearchBar()).setY(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
            }
        });
        // All three share the set's duration and interpolator, so height, position and fade stay
        // in step.
        animatorSet.playTogether(bgAnimator, heightAnimator, translateAnimator);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(createInterpolator(open));
        return animatorSet;
    }
}
