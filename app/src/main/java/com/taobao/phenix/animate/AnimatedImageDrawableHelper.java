/*
 * Wraps an AnimatedImageDrawable and passes draw and onStart calls on to it, returning itself so
 * the calls can be chained.
 */
package com.taobao.phenix.animate;

import android.graphics.Canvas;

public class AnimatedImageDrawableHelper {

    private AnimatedImageDrawable mAnimatedImageDrawable;

    public AnimatedImageDrawableHelper(AnimatedImageDrawable drawable) {
        mAnimatedImageDrawable = drawable;
    }

    /**
     * Each call draws onto a new Canvas that has no bitmap behind it, so nothing that is drawn is
     * kept.
     */
    public AnimatedImageDrawableHelper draw() {
        mAnimatedImageDrawable.draw(new Canvas());
        return this;
    }

    public AnimatedImageDrawableHelper onStart() {
        mAnimatedImageDrawable.onStart();
        return this;
    }
}
