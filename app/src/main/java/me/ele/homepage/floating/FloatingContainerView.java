/*
 * Holds floating child views in a LinearLayout and slides them sideways with a fade, using a
 * nested helper that keeps each child's animation state in a view tag. show() does not animate at
 * once: it restarts a delayed callback that slides the children in. hide() cancels that callback
 * and slides the children out immediately. Only children implementing FloatingAnimatable are
 * moved, and each may supply its own slide ratio. The class also keeps a login-showing flag shared
 * by every instance and passes changes to one registered listener. Each added child triggers a
 * delayed relayout in ComplianceViewManager.
 */
package me.ele.homepage.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.homepage.view.component.compliance.ComplianceViewManager;

public class FloatingContainerView extends LinearLayout {
    private static transient IpChange $ipChange;
    public static final String TAG_ADS = "tag_ads";
    public static final String TAG_CART = "tag_cart";
    public static final String TAG_ELEVATOR = "tag_elevator";
    public static final String TAG_EXPAND_FLOATING = "tag_expand";
    public static final String TAG_FLOATING = "tag_floating";
    public static final String TAG_FLW = "tag_flw";
    public static final String TAG_HELP = "tag_help";
    public static final String TAG_JGS = "tag_jgs";
    /**
     * Static, so the flag is shared by every container instance; setLoginShowing on one view
     * changes what getLoginShowing returns on all the others.
     */
    public static boolean isLoginShowing = false;
    private AnimHelper mAnimHelper;
    /**
     * Only one listener is held; setting another replaces it, and null turns notification off.
     */
    private LoginShowCallback mLoginShowCallback = null;

    public interface LoginShowCallback {
        void onLoginShowingChanged(boolean showing);
    }

    public FloatingContainerView(@NonNull Context context) {
        this(context, null);
    }

    public FloatingContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FloatingContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // All three constructors reach here, so the helper exists before any child is added or
        // show/hide is called.
        setupViews(context);
    }

    private void setupViews(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44871")) {
            ipChange.ipc$dispatch("44871", new Object[]{this, context});
            return;
        }
        // The container overrides the helper's default slide ratio of 0.5 with 0.75; the start
        // alpha stays at 0.5.
        this.mAnimHelper = new AnimHelper(this);
        this.mAnimHelper.setTransRatio(0.75f);
        this.mAnimHelper.setStartAlpha(0.5f);
    }

    /**
     * ViewGroup routes its other addView overloads to this one, so every child insertion,
     * including inflation from XML, asks ComplianceViewManager for a relayout delayed by 250.
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44836")) {
            ipChange.ipc$dispatch("44836", new Object[]{this, view, Integer.valueOf(index), layoutParams});
            return;
        }
        super.addView(view, index, layoutParams);
        ComplianceViewManager.getInstance().relayoutDelayed(250);
    }

    /**
     * Nothing moves right away: scheduleHide cancels any pending slide-in and posts a new one
     * after hideDelay (700 ms by default). Rapid repeated calls therefore keep pushing the
     * slide-in back until the calls stop.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44877")) {
            ipChange.ipc$dispatch("44877", new Object[]{this});
            return;
        }
        mAnimHelper.scheduleHide();
    }

    /**
     * Slides the children out at once.
     */
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44847")) {
            ipChange.ipc$dispatch("44847", new Object[]{this});
            return;
        }
        mAnimHelper.hideChildren();
    }

    /**
     * Writes the shared static flag, then notifies the listener even if the value did not change.
     */
    public void setLoginShowing(boolean showing) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44862")) {
            ipChange.ipc$dispatch("44862", new Object[]{this, Boolean.valueOf(showing)});
            return;
        }
        isLoginShowing = showing;
        if (mLoginShowCallback != null) {
            this.mLoginShowCallback.onLoginShowingChanged(showing);
        }
    }

    public boolean getLoginShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44842")) {
            return (Boolean) ipChange.ipc$dispatch("44842", new Object[]{this});
        }
        return isLoginShowing;
    }

    public void setLoginShowCallback(LoginShowCallback loginShowCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44858")) {
            ipChange.ipc$dispatch("44858", new Object[]{this, loginShowCallback});
            return;
        }
        mLoginShowCallback = loginShowCallback;
    }

    /**
     * Drives the per-child animations. Each child's state is an AnimState stored on the child
     * under the R.string.sp_animate tag, holding the animating and shown flags plus the two
     * animators built last.
     */
    public static class AnimHelper {
        private static transient IpChange $ipChange;
        private FloatingContainerView container;
        /**
         * Posted by scheduleHide; when it fires after the delay, it slides the children in.
         */
        private Runnable hideRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "44819")) {
                    ipChange.ipc$dispatch("44819", new Object[]{this});
                    return;
                }
                showChildren();
            }
        };
        /**
         * Times are in milliseconds, as passed to postDelayed and setDuration; each setter affects
         * only animations built or posted after the change.
         */
        private long hideDelay = 700;
        /**
         * Default horizontal slide as a fraction of a child's width; a child's own ratio replaces
         * it only for the length of one showChildren or hideChildren pass.
         */
        private float transRatio = 0.5f;
        private float startAlpha = 0.5f;
        private long showDuration = 300;
        private boolean started = false;
        private int slideDirection = 0;  //0 right, 1 left

        public AnimHelper(FloatingContainerView floatingContainerView) {
            this.container = floatingContainerView;
        }

        public void showChildren() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44796")) {
                ipChange.ipc$dispatch("44796", new Object[]{this});
                return;
            }

            // The field is reused as the current ratio because getSlideOffset reads it, so its
            // value is saved here and restored after the loop. slideIn builds its animator
            // synchronously, so each child gets its own ratio.
            float defaultRatio = transRatio;
            for (int i = 0; i < container.getChildCount(); i++) {
                View childAt = container.getChildAt(i);
                // A FloatingAnimatable child that wants animation slides in, using its own ratio
                // unless it reports NO_RATIO. A child that has turned animation off but still
                // carries an earlier AnimState is put back to translation 0 and full alpha, and
                // its tag is cleared so a later pass starts fresh. Other children are left as they
                // are.
                if ((childAt instanceof FloatingAnimatable) && ((FloatingAnimatable) childAt).doAnimation()) {
                    transRatio = ((FloatingAnimatable) childAt).getTransRatio();
                    if (transRatio == FloatingAnimatable.NO_RATIO) {
                        transRatio = defaultRatio;
                    }
                    slideIn(childAt);
                } else if ((childAt instanceof FloatingAnimatable) && childAt.getTag(R.string.sp_animate) != null) {
                    resetChild(childAt);
                    childAt.setTag(R.string.sp_animate, null);
                }
            }
            transRatio = defaultRatio;
        }

        private void resetChild(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44752")) {
                ipChange.ipc$dispatch("44752", new Object[]{this, view});
                return;
            }
            // The reset is posted to the view's queue rather than applied inline, so it runs only
            // after the current call has returned, including an animator listener callback.
            view.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "45024")) {
                        ipChange.ipc$dispatch("45024", new Object[]{this});
                        return;
                    }
                    view.setTranslationX(0.0f);
                    view.setAlpha(1.0f);
                }
            });
        }

        private void slideIn(final View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44808")) {
                ipChange.ipc$dispatch("44808", new Object[]{this, view});
                return;
            }

            // State is attached on first use; a new AnimState is neither shown nor animating, so
            // the child can slide in.
            if (view.getTag(R.string.sp_animate) == null) {
                view.setTag(R.string.sp_animate, new AnimState());
            }

            final AnimState animState = (AnimState) view.getTag(R.string.sp_animate);
            if (animState == null) {
                return;
            }
            // Starts only from the hidden, idle state, so repeated showChildren calls have no
            // effect on a child that is already shown or mid-slide. Example: width 100, ratio
            // 0.75, container right padding 16 and right margin 8 give a start offset of 99, which
            // animates to 0 while alpha rises from 0.5 to 1.
            if (!animState.animating && !animState.shown) {
                animState.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{getSlideOffset(view), 0f});
                animState.translationAnimator.setInterpolator(new DecelerateInterpolator());
                animState.translationAnimator.setDuration(showDuration);

                animState.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{startAlpha, 1f});
                animState.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                animState.alphaAnimator.setDuration(showDuration);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animState.translationAnimator, animState.alphaAnimator);
                animatorSet.setDuration(showDuration);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45013")) {
                            ipChange.ipc$dispatch("45013", new Object[]{this, animation});
                            return;
                        }
                        animState.animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45009")) {
                            ipChange.ipc$dispatch("45009", new Object[]{this, animation});
                            return;
                        }
                        // If the child stopped wanting animation while it slid in, it is snapped
                        // back to its resting position once the slide ends.
                        animState.animating = false;
                        animState.shown = true;
                        if ((view instanceof FloatingAnimatable) && !((FloatingAnimatable) view).doAnimation()) {
                            resetChild(view);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45005")) {
                            ipChange.ipc$dispatch("45005", new Object[]{this, animation});
                            return;
                        }
                        // A cancelled slide-in leaves the child marked not shown, so the next
                        // showChildren builds a fresh slide-in from the offset.
                        animState.animating = false;
                        animState.shown = false;
                    }
                });
                animatorSet.start();
            }
        }

        private void slideOut(final View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44723")) {
                ipChange.ipc$dispatch("44723", new Object[]{this, view});
                return;
            }

            if (view.getTag(R.string.sp_animate) == null) {
                view.setTag(R.string.sp_animate, new AnimState());
            }
            final AnimState animState = (AnimState) view.getTag(R.string.sp_animate);
            // Mirror of slideIn: runs only for a child that has finished sliding in and is idle,
            // moving it from translation 0 and alpha 1 out to the offset and startAlpha. Hiding a
            // child that was never shown does nothing.
            if (animState.shown && !animState.animating) {
                animState.translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{0f, getSlideOffset(view)});
                animState.translationAnimator.setInterpolator(new DecelerateInterpolator());
                animState.translationAnimator.setDuration(showDuration);

                animState.alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{1.0f, startAlpha});
                animState.alphaAnimator.setInterpolator(new DecelerateInterpolator());
                animState.alphaAnimator.setDuration(showDuration);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animState.translationAnimator, animState.alphaAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44911")) {
                            ipChange.ipc$dispatch("44911", new Object[]{this, animation});
                            return;
                        }
                        animState.animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44899")) {
                            ipChange.ipc$dispatch("44899", new Object[]{this, animation});
                            return;
                        }
                        animState.animating = false;
                        animState.shown = false;
                        if ((view instanceof FloatingAnimatable) && !((FloatingAnimatable) view).doAnimation()) {
                            resetChild(view);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44893")) {
                            ipChange.ipc$dispatch("44893", new Object[]{this, animation});
                            return;
                        }
                        // A cancelled slide-out is treated as still shown, so a later hideChildren
                        // can slide the child out again.
                        animState.animating = false;
                        animState.shown = true;
                    }
                });
                animatorSet.start();
            }
        }

        /**
         * Cancels the pending slide-in before moving anything; otherwise hideRunnable could fire
         * during the slide-out and bring the children back in.
         */
        public void hideChildren() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44719")) {
                ipChange.ipc$dispatch("44719", new Object[]{this});
                return;
            }
            if (hideRunnable != null) {
                container.removeCallbacks(hideRunnable);
            }
            // Same ratio swap and reset rules as showChildren, but each animating child slides
            // out.
            float defaultRatio = transRatio;
            for (int i = 0; i < container.getChildCount(); i++) {
                View childAt = container.getChildAt(i);
                if ((childAt instanceof FloatingAnimatable) && ((FloatingAnimatable) childAt).doAnimation()) {
                    transRatio = ((FloatingAnimatable) childAt).getTransRatio();
                    if (transRatio == FloatingAnimatable.NO_RATIO) {
                        transRatio = defaultRatio;
                    }
                    slideOut(childAt);
                } else if ((childAt instanceof FloatingAnimatable) && childAt.getTag(R.string.sp_animate) != null) {
                    resetChild(childAt);
                    childAt.setTag(R.string.sp_animate, null);
                }
            }
            transRatio = defaultRatio;
        }

        public void scheduleHide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44803")) {
                ipChange.ipc$dispatch("44803", new Object[]{this});
                return;
            }
            // Removing before posting keeps at most one slide-in pending, so each call restarts
            // the full delay.
            container.removeCallbacks(hideRunnable);
            container.postDelayed(hideRunnable, hideDelay);
        }

        private float getSlideOffset(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44712")) {
                return ((Float) ipChange.ipc$dispatch("44712", new Object[]{this, view})).floatValue();
            }
            // A null view falls back to the container width. A child that has not been laid out
            // yet has width 0, so its offset is just padding plus margin.
            int width = view != null ? view.getWidth() : this.container.getWidth();
            float paddingRight = this.container.getPaddingRight() + width * transRatio;
            // The cast requires the container's layout params to be MarginLayoutParams or null;
            // any other type throws ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
            if (layoutParams != null) {
                // Direction 1 adds the left margin and direction 0 the right margin; any other
                // value adds no margin. The padding and ratio parts are the same in every case.
                if (slideDirection == 1) {
                    paddingRight += (float) layoutParams.leftMargin;
                } else if (this.slideDirection == 0) {
                    paddingRight += (float) layoutParams.rightMargin;
                }
            }
            return paddingRight;
        }

        public void setHideDelay(long delay) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44778")) {
                ipChange.ipc$dispatch("44778", new Object[]{this, Long.valueOf(delay)});
                return;
            }
            hideDelay = delay;
        }

        /**
         * Applies to both animators of each slide built afterwards; slides already running keep
         * their duration.
         */
        public void setShowDuration(long duration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44784")) {
                ipChange.ipc$dispatch("44784", new Object[]{this, Long.valueOf(duration)});
                return;
            }
            showDuration = duration;
        }

        /**
         * Sets the default ratio used by children that report NO_RATIO.
         */
        public void setTransRatio(float ratio) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44790")) {
                ipChange.ipc$dispatch("44790", new Object[]{this, Float.valueOf(ratio)});
                return;
            }
            transRatio = ratio;
        }

        public void setStartAlpha(float alpha) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44761")) {
                ipChange.ipc$dispatch("44761", new Object[]{this, Float.valueOf(alpha)});
                return;
            }
            startAlpha = alpha;
        }

        public void setSlideDirection(int direction) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44770")) {
                ipChange.ipc$dispatch("44770", new Object[]{this, Integer.valueOf(direction)});
                return;
            }
            slideDirection = direction;
        }
    }
}
