/*
 * Moves a view vertically by animating its translationY to one of three targets: the bottom limit
 * (mInitHeight) on close, the top limit (mInitHeight - mMaxHeight) on expand, and 0 on collapse.
 * updateLimitSize must be called first so those targets are set. Only one animator is tracked at a
 * time, because starting a new one cancels the previous one. The end listener then runs the
 * caller's finishedAction, and on Android onAnimationEnd also fires when an animator is cancelled.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AKPopRenderContainerGestureAnimation implements IAKPopRenderContainerGestureAnimation {
    @Nullable
    private Animator mCurrentAnimator;

    private int mInitHeight;
    private int mMaxHeight;

    @Override
    public void updateLimitSize(int initHeigth, int maxHeight) {
        mInitHeight = initHeigth;
        mMaxHeight = maxHeight;
    }

    private void startAnimator(@NonNull View view, float velocity, float endTranslationY, @NonNull Runnable finishedAction) {
        cancelAnimator();

        float startTranslationY = view.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startTranslationY, endTranslationY);
        // Velocity is clamped to 200..8000 px/s, so a negative value, such as the upward fling
        // passed by expand, becomes 200.
        float safeVelocity = Math.min(8000, Math.max(200, velocity));
        // Duration is distance over speed in milliseconds, clamped to 50..300. For example, 600 px
        // at 1200 px/s gives 500 ms, cut to 300, and 60 px at 2000 px/s gives 30 ms, raised to 50.
        animator.setDuration(Math.min(300, Math.max(50, (long) (Math.abs(startTranslationY - endTranslationY) / safeVelocity * 1000))));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The field is cleared only if it still points at this animator, so an older
                // animator that ends after a newer one has started does not drop the newer
                // reference.
                if (mCurrentAnimator == animator) {
                    resetCurrentAnimator();
                }
                finishedAction.run();

            }
        });

        animator.setInterpolator(new LinearInterpolator());
        mCurrentAnimator = animator;
        animator.start();
    }

    @Override
    public void close(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable finishedAction) {
        startAnimator(contentWrapperLayout, velocity, mInitHeight, finishedAction);
    }

    @Override
    public void expand(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable finishedAction) {
        startAnimator(contentWrapperLayout, velocity, mInitHeight - mMaxHeight, finishedAction);
    }

    @Override
    public void collapse(@NonNull AKPopRoundCornerFrameLayout contentWrapperLayout, float velocity, @NonNull Runnable finishedAction) {
        startAnimator(contentWrapperLayout, velocity, 0, finishedAction);
    }

    @Override
    public boolean isAnimating() {
        return null != mCurrentAnimator && mCurrentAnimator.isStarted();
    }

    @Override
    public void cancelAnimator() {
        // Cancelling ends the animator, so its listener clears the field and still runs
        // finishedAction. The reset after it covers an animator that is no longer running.
        if (null != mCurrentAnimator && isAnimating()) {
            mCurrentAnimator.cancel();
        }
        resetCurrentAnimator();
    }

    private void resetCurrentAnimator() {
        mCurrentAnimator = null;
    }
}
