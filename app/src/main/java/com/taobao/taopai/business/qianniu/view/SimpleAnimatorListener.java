/*
 * Implements every Animator.AnimatorListener callback as a no-op, so subclasses override only the
 * events they need.
 */
package com.taobao.taopai.business.qianniu.view;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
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
