/*
 * Drives a search bar's fade between two screen states. With isSearching true, updateState plays
 * the exit animation, clears focus, and finishes the host activity once that animation ends. With
 * false, it resets the bar's views to a hidden starting look, waits for the next layout pass,
 * centers the bar, and plays the entry animation. createAnimation builds an AnimatorSet of two
 * value animators run in step. One fades the white backgrounds and the editor; the other fades the
 * bar, shrinks its offsets and tints the back icon.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.service.search.SearchBarModule;

public class SearchFadeAnimation extends SearchBarModule.SearchAnimation {
    // Hot-patch dispatch hook; when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;
    /**
     * Starting pixel offset for the search text, background bounds and editor; slideAnim shrinks
     * it linearly to 0 as its fraction reaches 1.
     */
    private static final int offsetPx;
    /**
     * One evaluator reused on every frame of slideAnim to blend the back icon tint.
     */
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    static {
        ReportUtil.addClassCallTime(198004439);
        // Converted once at class load, so the value is fixed for the life of the process.
        offsetPx = ScreenUtils2.dp2px(0.0f);
    }

    @Override // me.ele.service.search.SearchBarModule.SearchAnimation
    public void updateState(boolean isSearching) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7896")) {
            ipChange.ipc$dispatch("7896", new Object[]{this, Boolean.valueOf(isSearching)});
        } else if (!isAnimating()) {
            // Requests that arrive while isAnimating() reports true are dropped, not queued, so a
            // toggle during a running animation does nothing.
            if (isSearching) {
                // Exit path: only when the animation ends are detach() and finish() called, so the
                // screen stays up for the whole exit animation.
                Animator outAnimator = createAnimator(true);
                outAnimator.start();
                outAnimator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1303706021);
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "7934")) {
                            ipChange2.ipc$dispatch("7934", new Object[]{this, animation});
                            return;
                        }
                        SearchFadeAnimation.this.detach();
                        SearchFadeAnimation.this.getActivity().finish();
                    }
                });
                // Focus is dropped at once, while the exit animation is still running, not when it
                // ends.
                getSearchBar().clearFocus();
                return;
            }
            // Entry path: put every piece into its starting look before layout. The editor and
            // background become fully transparent (color 0), the back icon opaque, and the back
            // icon, search text and edit text are set to View.VISIBLE (0).
            getEditorView().setAlpha(0.0f);
            getBgView().setBackgroundColor(0);
            getSearchBar().getBackImageView().setAlpha(1.0f);
            getSearchBar().getBackImageView().setVisibility(0);
            getSearchBar().getSearchTextView().setVisibility(0);
            getSearchBar().getEditText().setVisibility(0);
            // Editor width and background bounds are refreshed before the layout pass that the
            // listener below waits for.
            getSearchBar().updateEditorWidth(true);
            getSearchBar().updateBgBounds();
            // The height field is edited in place, and setLayoutParams is called with the same
            // object because writing the field alone does not request a relayout.
            getSearchTextView2().getLayoutParams().height = getActionBarHeight();
            getSearchTextView2().setLayoutParams(getSearchTextView2().getLayoutParams());
            ((View) getSearchBar()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1303706020);
                    ReportUtil.addClassCallTime(300785761);
                }

                @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
                public void onGlobalLayout() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "7922")) {
                        ipChange2.ipc$dispatch("7922", new Object[]{this});
                        return;
                    }
                    // The callback unregisters itself first so its work runs once; global layout
                    // fires again on every later layout pass.
                    ViewUtils3.removeGlobalLayoutListener((View) SearchFadeAnimation.this.getSearchBar(), this);
                    // Because this runs after layout, the views are measured by the time the bar
                    // is set to state 2 and moved to getCenteredOffset() as its Y.
                    SearchFadeAnimation.this.getSearchBar().setState(2);
                    ((View) SearchFadeAnimation.this.getSearchBar()).setY(SearchFadeAnimation.this.getCenteredOffset());
                    Animator animator = SearchFadeAnimation.this.createAnimator(false);
                    animator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1268964047);
                        }

                        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange3 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange3, "7876")) {
                                ipChange3.ipc$dispatch("7876", new Object[]{this, animation});
                            } else {
                                // The bar's final state is applied only when the entry animation
                                // ends, not when it starts.
                                SearchFadeAnimation.this.getSearchBar().updateFinalState();
                            }
                        }
                    });
                    animator.start();
                    // attach() happens right after the entry animation starts, while the exit
                    // path's detach() waits for the animation's end.
                    SearchFadeAnimation.this.attach();
                }
            });
        }
    }

    @Override // me.ele.service.search.SearchBarModule.SearchAnimation
    public Animator createAnimation(boolean open) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7889")) {
            return (Animator) ipChange.ipc$dispatch("7889", new Object[]{this, Boolean.valueOf(open)});
        }
        // The open flag only picks the interpolator; both animators run from 0 to 255 in either
        // direction.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator colorAnim = ValueAnimator.ofInt(0, 255);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1303706022);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7947")) {
                    ipChange2.ipc$dispatch("7947", new Object[]{this, valueAnimator});
                    return;
                }
                // Both values come from the same animator. At fraction 0.5, IntEvaluator gives
                // (int)(0 + 0.5 * 255) = 127 as the white backgrounds' alpha, while the editor's
                // alpha is 0.5.
                int alpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                float editorAlpha = valueAnimator.getAnimatedFraction();
                SearchFadeAnimation.this.getBgView().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                SearchFadeAnimation.this.getSearchTextView2().setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                SearchFadeAnimation.this.getEditorView().setAlpha(editorAlpha);
            }
        });
        // Only this animator's fraction is read; its integer range gives it the same timing as
        // colorAnim.
        ValueAnimator slideAnim = ValueAnimator.ofInt(0, 255);
        slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1303706023);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "7962")) {
                    ipChange2.ipc$dispatch("7962", new Object[]{this, valueAnimator});
                    return;
                }
                float fraction = valueAnimator.getAnimatedFraction();
                // Offset runs from offsetPx at fraction 0 down to 0 at fraction 1; with an
                // offsetPx of 30 it is (int)(30 - 15) = 15 at fraction 0.5. The same value moves
                // the search text, background bounds and editor together.
                int offset = (int) (SearchFadeAnimation.offsetPx - (SearchFadeAnimation.offsetPx * fraction));
                ((View) SearchFadeAnimation.this.getSearchBar()).setAlpha(fraction);
                SearchFadeAnimation.this.getSearchBar().setSearchTextOffset(offset);
                SearchFadeAnimation.this.getSearchBar().setBgBoundsOffset(offset);
                SearchFadeAnimation.this.getSearchBar().setEditorOffset(offset);
                // ArgbEvaluator blends the packed ARGB ints -1 (opaque white) and -16777216
                // (opaque black), so the back icon tint turns from white to black as the bar's
                // alpha rises.
                SearchFadeAnimation.this.getSearchBar().getBackImageView().setColorFilter(((Integer) SearchFadeAnimation.this.colorEvaluator.evaluate(fraction, -1, -16777216)).intValue());
            }
        });
        // Setting duration and interpolator on the set applies them to both children, so their
        // fractions stay in step on every frame.
        animatorSet.playTogether(colorAnim, slideAnim);
        animatorSet.setDuration(getDuration());
        animatorSet.setInterpolator(createInterpolator(open));
        return animatorSet;
    }
}
