package com.taobao.taopai.container.edit.module.show.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that moves a view by its translation fields; subclasses set mTranslationY for
 * each frame from the view's size (mWidth, mHeight), then apply the fields with
 * applyTransformation(Transformation).
 */
public class ViewPropertyAnimation extends Animation {

    protected float mWidth;
    protected float mHeight;

    protected float mTranslationX;
    protected float mTranslationY;

    public ViewPropertyAnimation(long duration) {
        setDuration(duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mWidth = width;
        mHeight = height;
    }

    /**
     * Puts the current translation into the transformation.
     */
    protected void applyTransformation(Transformation t) {
        t.getMatrix().setTranslate(mTranslationX, mTranslationY);
    }
}
