/*
 * Animator listener with empty bodies for all four events, so subclasses in this package override
 * only the events they need.
 */
package me.ele.components.refresh;

import android.animation.Animator;

/**
 * 动画状态监听器
 */

public class RefreshAnimatorListener implements Animator.AnimatorListener {

    RefreshAnimatorListener() {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
