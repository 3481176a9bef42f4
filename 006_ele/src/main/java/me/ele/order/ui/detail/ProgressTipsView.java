/*
 * Shows brief tips in a text view that starts transparent, appears with a fade and a slight
 * scale-up, then disappears on its own. There are two show modes, immediate and delayed; each
 * starts its fade-in and fade-out animators together, holds the fade-out back with a start delay,
 * and is ignored unless the view is fully transparent. hide runs a short fade and shrink, and each
 * cancel method stops the animators of its matching show mode.
 */
package me.ele.order.ui.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ProgressTipsView extends AppCompatTextView {

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator quickFadeOutAnimator;
    private ValueAnimator delayedFadeInAnimator;
    private ValueAnimator delayedFadeOutAnimator;

    public ProgressTipsView(Context context) {
        this(context, null);
    }

    public ProgressTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starting at alpha 0 lets the first show call pass its transparency check.
        setAlpha(0);
    }

    public void showAndAutoHide() {
        // Calls while the tip is visible or still fading in are ignored, because alpha is then
        // above 0.
        if (getAlpha() == 0) {
            setVisibility(VISIBLE);
            fadeInAnimator = ValueAnimator.ofFloat(0, 1f);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setAlpha((Float) valueAnimator.getAnimatedValue());
                    // Scale follows the animated value: 0 gives 0.9 and 1 gives 1.0.
                    setScaleX(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                    setScaleY(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                }
            });
            fadeInAnimator.setDuration(300);
            fadeInAnimator.start();

            fadeOutAnimator = ValueAnimator.ofFloat(1, 0f);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setAlpha((Float) valueAnimator.getAnimatedValue());
                    setScaleX(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                    setScaleY(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                }
            });

            // Both animators start now; the fade-out waits 2900 ms, so after the 300 ms fade-in
            // the tip stays fully shown for about 2.6 s.
            fadeOutAnimator.setStartDelay(2900);
            fadeOutAnimator.start();
        }
    }

    public void cancelAutoHide() {
        // Null checks cover calls made before the first showAndAutoHide has created the animators.
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }

    public void hide() {
        // Skipped when already transparent or while a quick fade is running, so repeated calls do
        // not restart it.
        if (getAlpha() > 0 && (quickFadeOutAnimator == null || !quickFadeOutAnimator.isRunning())) {
            quickFadeOutAnimator = ValueAnimator.ofFloat(1, 0f);
            quickFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setAlpha((Float) valueAnimator.getAnimatedValue());
                    // Unlike the show animations, scale falls with alpha all the way from 1 to 0,
                    // over 200 ms.
                    setScaleX((Float) valueAnimator.getAnimatedValue());
                    setScaleY((Float) valueAnimator.getAnimatedValue());
                }
            });
            quickFadeOutAnimator.setDuration(200);
            quickFadeOutAnimator.start();
        }
    }

    public void showDelayedAndAutoHide() {
        if (getAlpha() == 0) {
            setVisibility(VISIBLE);
            delayedFadeInAnimator = ValueAnimator.ofFloat(0, 1f);
            delayedFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setAlpha((Float) valueAnimator.getAnimatedValue());
                    setScaleX(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                    setScaleY(0.9f + (Float) valueAnimator.getAnimatedValue() * 0.1f);
                }
            });
            delayedFadeInAnimator.setDuration(300);
            // Measured from the call, the fade-in runs from 400 to 700 ms and the fade-out from
            // 3300 to 3500 ms.
            delayedFadeInAnimator.setStartDelay(400);
            delayedFadeInAnimator.start();

            delayedFadeOutAnimator = ValueAnimator.ofFloat(1, 0f);
            delayedFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    setAlpha((Float) valueAnimator.getAnimatedValue());
                    // Here scale is 1 minus a tenth of the value: 0.9 when the fade-out starts at
                    // value 1, and 1.0 when it ends at 0.
                    setScaleX(1f - (Float) valueAnimator.getAnimatedValue() * 0.1f);
                    setScaleY(1f - (Float) valueAnimator.getAnimatedValue() * 0.1f);
                }
            });
            delayedFadeOutAnimator.setDuration(200);
            delayedFadeOutAnimator.setStartDelay(3300);
            delayedFadeOutAnimator.start();
        }
    }

    public void cancelDelayedAnimations() {
        // Stops only the delayed pair; the immediate mode has cancelAutoHide for its own.
        if (delayedFadeInAnimator != null) {
            delayedFadeInAnimator.cancel();
        }
        if (delayedFadeOutAnimator != null) {
            delayedFadeOutAnimator.cancel();
        }
    }
}
