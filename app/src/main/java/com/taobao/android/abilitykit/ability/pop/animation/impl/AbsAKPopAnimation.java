/*
 * Subclasses only build the raw in and out animators for a view, and this base class gives them
 * fixed durations (300 ms show, 250 ms dismiss) and interpolators, attaches one listener, starts
 * them and reports the end to an optional callback. The last animators built are stored so
 * isAnimating can tell whether either is still running. show builds its animator in a posted
 * runnable so the view's size is available, while dismiss builds at once.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsAKPopAnimation<InAnimation extends Animator, OutAnimation extends Animator> implements IAKPopAnimation {

    /**
     * Last in and out animators built, null until show or dismiss first runs and replaced on every
     * call.
     */
    @Nullable
    private InAnimation mInAnimator;
    @Nullable
    private OutAnimation mOutAnimator;

    static {
        ReportUtil.addClassCallTime(938166366);
        ReportUtil.addClassCallTime(-1922345080);
    }

    /**
     * Package-private, so only classes in this package can extend it.
     */
    AbsAKPopAnimation() {}

    @Override
    public boolean isAnimating() {
        // True while either stored animator has started and not yet ended, and false before any
        // show or dismiss because both fields start null.
        return (mInAnimator != null && mInAnimator.isStarted()) || (mOutAnimator != null && mOutAnimator.isStarted());
    }

    protected Interpolator provideInInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    protected Interpolator provideOutInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    @NonNull
    private InAnimation getInAnimator(@NonNull final View targetView) {
        // A new animator is built on each call, so the view's size is read again each time rather
        // than reused.
        mInAnimator = createInAnimator(targetView);
        mInAnimator.setDuration(showDurationInMills());
        mInAnimator.setInterpolator(provideInInterpolator());
        return mInAnimator;
    }

    @NonNull
    private OutAnimation getOutAnimator(@NonNull View targetView) {
        mOutAnimator = createOutAnimator(targetView);
        mOutAnimator.setDuration(dismissDurationInMills());
        mOutAnimator.setInterpolator(provideOutInterpolator());
        return mOutAnimator;
    }

    @NonNull
    protected abstract InAnimation createInAnimator(@NonNull View targetView);

    @NonNull
    protected abstract OutAnimation createOutAnimator(@NonNull View targetView);

    @Override
    public long dismissDurationInMills() {
        return 250;
    }

    @Override
    public long showDurationInMills() {
        return 300;
    }

    @Override
    public void show(@NonNull final View targetView, @Nullable View anchorView, @Nullable final IAKPopAnimationCallback callback) {
        // Keep the view hidden until it is laid out, so the animator can use its size.
        targetView.setVisibility(View.INVISIBLE);
        targetView.post(new Runnable() {
            @Override
            public void run() {
                mInAnimator = getInAnimator(targetView);
                // Leaves exactly one listener on the animator, so the callback fires once per end.
                mInAnimator.removeAllListeners();
                mInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Undoes the INVISIBLE set in show, but only once the animation begins.
                        targetView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Animator also calls onAnimationEnd after a cancel, so the callback runs
                        // whether the animation finishes or is cancelled.
                        if (callback != null) {
                            callback.onAnimationFinished();
                        }
                    }
                });
                mInAnimator.start();
            }
        });
    }

    @Override
    public void dismiss(@NonNull View targetView, @Nullable final IAKPopAnimationCallback callback) {
        // Built and started immediately rather than posted, using the view's current size, and the
        // view's visibility is left unchanged.
        mOutAnimator = getOutAnimator(targetView);
        mOutAnimator.removeAllListeners();
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        mOutAnimator.start();
    }
}
