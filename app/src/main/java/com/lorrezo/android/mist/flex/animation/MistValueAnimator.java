/*
 * A ValueAnimator that keeps its target as a View and tells an optional listener whenever the
 * target is set.
 */
package com.lorrezo.android.mist.flex.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class MistValueAnimator extends ValueAnimator {

    private OnTargetSetListener mTargetSetListener;
    private View mTarget;

    public void setOnTargetSetListener(OnTargetSetListener onTargetSetListener){
        this.mTargetSetListener = onTargetSetListener;
    }

    @Override
    public void setTarget(Object target) {
        super.setTarget(target);
        // A target that is not a View throws ClassCastException here.
        mTarget = (View) target;
        // A listener registered after setTarget is not told about the earlier target.
        if(mTargetSetListener != null) {
            mTargetSetListener.onTargetSet(mTarget);
        }
    }

    public View getTarget() {
        return mTarget;
    }

    public interface OnTargetSetListener {
        void onTargetSet(View view);
    }
}
