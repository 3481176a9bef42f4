/*
 * Groups animators that play together and sets the view's pivot when the group starts. The pivot
 * comes from an absolute pixel value when one is given, or else from a fraction of the width or
 * height. Timing setters pass through to the wrapped AnimatorSet. setTarget reads the current
 * child animators, so call playTogether before setTarget.
 */
package com.lorrezo.android.mist.flex.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.Collection;

public class MistAnimatorSet {

    /**
     * Fraction of the target's width; the default 0.5 puts the pivot at the horizontal center.
     */
    private float mPivotXPercent = 0.5f;

    private float mPivotYPercent = 0.5f;

    // Integer.MIN_VALUE means no absolute pivot; the percent of the size is used instead
    private int mPivotX = Integer.MIN_VALUE;

    private int mPivotY = Integer.MIN_VALUE;

    private AnimatorSet mAnimatorSet;

    public MistAnimatorSet(){
        mAnimatorSet = new AnimatorSet();
    }

    public void setDuration(long duration) {
        mAnimatorSet.setDuration(duration);
    }


    public void setInterpolator(TimeInterpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
    }

    public void setStartDelay(long startDelay) {
        mAnimatorSet.setStartDelay(startDelay);
    }


    public void setPivotXPercent(float pivotXPercent) {
        mPivotXPercent = pivotXPercent;
    }

    public void setPivotYPercent(float pivotYPercent) {
        mPivotYPercent = pivotYPercent;
    }

    public void setPivotX(int pivotX) {
        mPivotX = pivotX;
    }

    public void setPivotY(int pivotY) {
        mPivotY = pivotY;
    }


    /**
     * Each call adds another start listener. The pivot is applied only when the animation starts,
     * using the width and height captured here; for example, width 200 with percent 0.5 gives a
     * pivot X of 100.
     */
    public void setTarget(final View view, final int width, final int height) {
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(view != null) {
                    if(mPivotX != Integer.MIN_VALUE) {
                        view.setPivotX(mPivotX);
                    }else {
                        view.setPivotX(width * mPivotXPercent);
                    }

                    if(mPivotY != Integer.MIN_VALUE) {
                        view.setPivotY(mPivotY);
                    }else {
                        view.setPivotY(height * mPivotYPercent);
                    }
                }
            }
        });
        // Only MistValueAnimator children receive the view here; other child animators are left
        // without a target.
        for(Animator animator : mAnimatorSet.getChildAnimations()) {
            if(animator instanceof MistValueAnimator){
                ((MistValueAnimator) animator).setTarget(view);
            }
        }
    }

    public void playTogether(Collection<Animator> items) {
        mAnimatorSet.playTogether(items);
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
