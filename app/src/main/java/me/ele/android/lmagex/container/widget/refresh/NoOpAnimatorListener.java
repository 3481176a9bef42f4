/*
 * Implements every AnimatorListener callback with an empty body, for places that need a listener
 * but no reaction.
 */
package me.ele.android.lmagex.container.widget.refresh;

import android.animation.Animator;

/**
 * An {@link android.animation.Animator.AnimatorListener} which does nothing.
 */
public class NoOpAnimatorListener implements Animator.AnimatorListener {

    /**
     * This constructor is package-private, so only this package can create or subclass it.
     */
    NoOpAnimatorListener() {}

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
