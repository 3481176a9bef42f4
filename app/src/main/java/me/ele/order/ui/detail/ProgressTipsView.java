/*
 * Shows a text tip with fade-and-scale animations. The view starts fully transparent, and the two
 * show methods do something only while it is still at zero alpha. animateWhenClick and
 * animatePopup each start a pair of animators at once, a show-up and a delayed disappear. The
 * cancel methods stop the matching pair. animateFade is a faster fade-out that runs only while the
 * tip is partly visible.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ProgressTipsView extends AppCompatTextView {

    /**
     * Every animator is kept in a field so that a cancel method or the next call can reach it.
     * Each show call creates a new instance.
     */
    private ValueAnimator showUpAnimator;
    private ValueAnimator disappearAnimator;
    private ValueAnimator fadeAnimator;
    private ValueAnimator popupShowUpAnimator;
    private ValueAnimator popupDisappearAnimator;

    public ProgressTipsView(Context context) {
        this(context, null);
    }

    public ProgressTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A zero alpha is the "hidden" state that the show methods test for.
        setAlpha(0f);
    }

    public void animateWhenClick() {
        // A tip that is visible or still animating ignores the call, so repeated taps do not stack
        // animations.
        if (getAlpha() == 0f) {
            setVisibility(VISIBLE);
            showUpAnimator = ValueAnimator.ofFloat(0f, 1f);
            showUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha(((Float) animation.getAnimatedValue()));
                    // Scale follows alpha from 0.9 up to 1.0; for example, a value of 0.5 gives
                    // 0.5 × 0.1 + 0.9 = 0.95.
                    setScaleX((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                    setScaleY((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                }
            });
            showUpAnimator.setDuration(300);
            showUpAnimator.start();

            disappearAnimator = ValueAnimator.ofFloat(1f, 0f);
            disappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha(((Float) animation.getAnimatedValue()));
                    setScaleX((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                    setScaleY((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                }
            });
            // No duration is set, so this uses ValueAnimator's default of 300 ms. Starting 2900 ms
            // after the show-up, it ends around 3200 ms.
            disappearAnimator.setStartDelay(2900);
            disappearAnimator.start();
        }
    }

    /**
     * cancel leaves alpha and scale at whatever values they had reached. If a tip stops while
     * partly shown, it stays partly shown.
     */
    public void cancelClickAnimate() {
        if (showUpAnimator != null) {
            showUpAnimator.cancel();
        }
        if (disappearAnimator != null) {
            disappearAnimator.cancel();
        }
    }

    public void animateFade() {
        // Runs only while the tip has some alpha and no fade is already running, so a second call
        // during a fade is ignored.
        if (getAlpha() > 0f && (fadeAnimator == null || !fadeAnimator.isRunning())) {
            fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha(((Float) animation.getAnimatedValue()));
                    // Unlike the other animators, the scale here follows the value all the way
                    // down to 0.
                    setScaleX((Float) animation.getAnimatedValue());
                    setScaleY((Float) animation.getAnimatedValue());
                }
            });
            fadeAnimator.setDuration(200);
            fadeAnimator.start();
        }
    }

    public void animatePopup() {
        if (getAlpha() == 0f) {
            setVisibility(VISIBLE);
            popupShowUpAnimator = ValueAnimator.ofFloat(0f, 1f);
            popupShowUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha((Float) animation.getAnimatedValue());
                    setScaleX((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                    setScaleY((Float) animation.getAnimatedValue() * 0.1f + 0.9f);
                }
            });
            popupShowUpAnimator.setDuration(300);
            // The tip appears 400 ms after the call and reaches full alpha at about 700 ms.
            popupShowUpAnimator.setStartDelay(400);
            popupShowUpAnimator.start();

            popupDisappearAnimator = ValueAnimator.ofFloat(1f, 0f);
            popupDisappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setAlpha((Float) animation.getAnimatedValue());
                    // At a value of 1 the scale is 0.9, and at 0 it is 1.0, so the scale rises
                    // while alpha falls.
                    setScaleX(1f - (Float) animation.getAnimatedValue() * 0.1f);
                    setScaleY(1f - (Float) animation.getAnimatedValue() * 0.1f);
                }
            });
            popupDisappearAnimator.setDuration(200);
            // This pair starts together, so the 3300 ms delay counts from the call itself: the
            // fade runs from 3300 ms to 3500 ms.
            popupDisappearAnimator.setStartDelay(3300);
            popupDisappearAnimator.start();
        }
    }

    /**
     * Stops only the popup pair; the click and fade animators are left running.
     */
    public void cancelPopupAnimate() {
        if (popupShowUpAnimator != null) {
            popupShowUpAnimator.cancel();
        }
        if (popupDisappearAnimator != null) {
            popupDisappearAnimator.cancel();
        }
    }
}
