/*
 * startLoading drives a repeating integer ValueAnimator whose value picks the one dot at full
 * alpha, while stopLoading cancels it and dims every dot again. The window attach and detach
 * callbacks start and stop the animator, so a detached view keeps no running animator.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of three dots; while loading, a brighter dot runs along them. With auto play it loads as
 * soon as it is shown.
 */
public class ProgressView extends LinearLayout {
    private static final int DOT_COUNT = 3;
    private static final float DIM_ALPHA = 0.3f;

    private final View[] mDots = new View[DOT_COUNT];
    private ValueAnimator mAnimator;
    private boolean mAutoPlay = true;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Dots are 6dp squares; e.g. at density 2 each is 12px wide with a 6px margin on each
        // side.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOT_COUNT; i++) {
            View dot = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
            // Grey dots start at 30% alpha; the animator only changes alpha, so the colour stays
            // until setDotsBackground replaces the background.
            dot.setBackgroundColor(0xFF999999);
            dot.setAlpha(DIM_ALPHA);
            mDots[i] = dot;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /** Gives every dot the drawable as its background. */
    public void setDotsBackground(int resId) {
        for (View dot : mDots) {
            dot.setBackgroundResource(resId);
        }
    }

    public void startLoading() {
        // A call while the animation runs keeps the current one instead of stacking a second
        // animator.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // Values run from 0 to 3 over 900ms and repeat until stopLoading or detach cancels them.
        mAnimator = ValueAnimator.ofInt(0, DOT_COUNT);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Without the clamp, an animated value of 3 would index past the last of the three
                // dots.
                int lit = Math.min(DOT_COUNT - 1, (Integer) animation.getAnimatedValue());
                for (int i = 0; i < DOT_COUNT; i++) {
                    mDots[i].setAlpha(i == lit ? 1f : DIM_ALPHA);
                }
            }
        });
        mAnimator.start();
    }

    public void stopLoading() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field lets a later startLoading build a fresh animator.
            mAnimator = null;
        }
        for (View dot : mDots) {
            dot.setAlpha(DIM_ALPHA);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mAutoPlay defaults to true, so setAutoPlay(false) must come before the view is attached
        // to keep it idle.
        if (mAutoPlay) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps the endlessly repeating animator from running after the view has
        // left the window.
        stopLoading();
        super.onDetachedFromWindow();
    }
}
