/*
 * Slides this view sideways between the offset from getTranslationOffset and its resting position,
 * fading alpha between alphaRatio and fully opaque. show and hide each build a new pair of
 * animators in the inherited transX and alpha fields and play them together in one AnimatorSet.
 * The inherited animating and showed flags gate both calls, so a call made during an animation or
 * in the wrong state does nothing.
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

public class NRMedicineFloatingAdView extends FloatingAdView {

    public NRMedicineFloatingAdView(Context context) {
        super(context);
    }

    public NRMedicineFloatingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRMedicineFloatingAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // The call is skipped while an animation runs or once the view is shown; animating is set
        // only by the listener when the set starts.
        if (animating || showed) {
            return;
        }
        transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getTranslationOffset(), 0);
        transX.setInterpolator(new DecelerateInterpolator());
        transX.setDuration(duration);

        alpha = ObjectAnimator.ofFloat(this, View.ALPHA, alphaRatio, 1f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);

        mShowAnimSet = new AnimatorSet();
        mShowAnimSet.playTogether(transX, alpha);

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
                // A cancelled show leaves showed false, so show can run again and hide stays a
                // no-op.
                animating = false;
                showed = false;
            }
        });
        mShowAnimSet.start();
    }

    @Override
    public void hide() {
        // The pending delayed callback is removed before the state check, so it is dropped even
        // when hide returns early.
        if (delayRunnable != null) {
            removeCallbacks(delayRunnable);
        }
        if (!showed || animating) {
            return;
        }

        // This reverses show: the view moves from its resting position out to the offset while
        // fading down to alphaRatio.
        transX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0, getTranslationOffset());
        transX.setInterpolator(new DecelerateInterpolator());
        transX.setDuration(duration);

        alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, alphaRatio);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);

        mHideAnimSet = new AnimatorSet();
        mHideAnimSet.playTogether(transX, alpha);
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
                animating = false;
                // A cancelled hide counts the view as still shown, so hide can be called again.
                showed = true;
            }
        });
        mHideAnimSet.start();
    }
}
