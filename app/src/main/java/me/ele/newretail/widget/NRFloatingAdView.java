/*
 * Fades this floating ad view in and out between the inherited alphaRatio opacity and full opacity
 * over the inherited duration. Both show and hide check the shared animating and showed flags
 * first, and their listeners update those flags, so a call made mid-fade or when the view is
 * already in the target state does nothing.
 */
package me.ele.newretail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class NRFloatingAdView extends FloatingAdView {
    public NRFloatingAdView(Context context) {
        super(context);
    }

    public NRFloatingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRFloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // Returns early while a fade is running or once the view is shown, so repeated calls
        // cannot restart the fade.
        if (animating || showed) return;
        transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationOffset(), 0);
        transX.setInterpolator(new DecelerateInterpolator());
        transX.setDuration(duration);

        // Example: with alphaRatio 0.3 the view fades from 0.3 up to 1 over duration milliseconds.
        alpha = ObjectAnimator.ofFloat(this, View.ALPHA, alphaRatio, 1);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);

        mShowAnimSet = new AnimatorSet();
        mShowAnimSet.play(alpha);
        mShowAnimSet.setDuration(duration);
        mShowAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                showed = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show leaves the view counted as hidden, so a later show can run
                // again.
                animating = false;
                showed = false;
            }
        });
        mShowAnimSet.start();
    }

    @Override
    public void hide() {
        // The pending delayRunnable is removed before the state check, so it is dropped even when
        // no fade starts.
        if (delayRunnable != null) {
            this.removeCallbacks(delayRunnable);
        }
        // Only a fully shown view that is not mid-fade is faded out.
        if (!showed || animating) return;
        transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, getTranslationOffset());
        transX.setInterpolator(new DecelerateInterpolator());
        transX.setDuration(duration);

        alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1, alphaRatio);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);
        mHideAnimSet = new AnimatorSet();
        mHideAnimSet.play(alpha);

        mHideAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                showed = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide leaves the view counted as shown, so hide can be retried.
                animating = false;
                showed = true;
            }
        });
        mHideAnimSet.start();
    }
}
