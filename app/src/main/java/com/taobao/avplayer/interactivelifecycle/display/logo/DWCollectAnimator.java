/*
 * Plays a fly-to-target effect on one view. X moves from startX to endX, and Y curves from startY
 * to endY. Meanwhile the view shrinks to a third of its size and turns a full circle
 * counter-clockwise, with all five animations sharing one duration. init must run before the other
 * methods, since the set and the X animator are null until then.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class DWCollectAnimator {
    private ObjectAnimator mAnimator;
    private AnimatorSet mAnimatorSet;
    private View mView;
    private long mDuration;

    public DWCollectAnimator(View view, long duration) {
        mDuration = duration;
        mView = view;
    }

    public void init(float startX, float endX, float startY, float endY) {

        mAnimatorSet = new AnimatorSet();

        //动画一 移动 x 轴
        mAnimator = ObjectAnimator.ofFloat(mView, "X", startX, endX);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.setDuration(mDuration);

        //动画二 移动 y 轴
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mView, "Y", startY, endY);
        animatorY.setInterpolator(new AccelerateInterpolator());
        animatorY.setDuration(mDuration);
        // The evaluator turns the Y path into a quadratic curve with control point 0, so the view
        // bows toward Y = 0 before reaching endY.
        animatorY.setEvaluator(new CustomTypeEvaluator(startY,0f,endY));

        //动画三 缩小
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mView, "scaleX", 1f, 0.333f);
        scaleX.setInterpolator(new AccelerateInterpolator());
        scaleX.setDuration(mDuration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mView, "scaleY", 1f, 0.333f);
        scaleY.setInterpolator(new AccelerateInterpolator());
        scaleY.setDuration(mDuration);

        //动画四 旋转
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mView, "rotation", 0f, -360f);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setDuration(mDuration);

        // Each animator is played on its own with no ordering, so the set starts them all
        // together.
        mAnimatorSet.play(mAnimator);
        mAnimatorSet.play(animatorY);
        mAnimatorSet.play(scaleX);
        mAnimatorSet.play(scaleY);
        mAnimatorSet.play(rotation);
    }

    /**
     * Attached to the X animator only; because every part shares one duration, it still fires
     * across the whole effect.
     */
    public void addUpdateListener(ValueAnimator.AnimatorUpdateListener valueAnimator) {
        mAnimator.addUpdateListener(valueAnimator);
    }

    public void addListener(Animator.AnimatorListener animator) {
        mAnimatorSet.addListener(animator);
    }

    public void start() {
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }

    public static class CustomTypeEvaluator implements TypeEvaluator<Float> {

        float mP0, mP1, mP2;


        public CustomTypeEvaluator(float p0, float p1, float p2) {
            mP0 = p0;
            mP1 = p1;
            mP2 = p2;
        }

        @Override
        public Float evaluate(float t, Float p0, Float p2) {

            return (float) (mP0 * Math.pow(1-t, 2) + 2*t*(1-t)*mP1+Math.pow(t, 2) * mP2);
        }
    }
}
