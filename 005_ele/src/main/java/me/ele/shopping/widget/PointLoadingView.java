/*
 * Draws three white dots whose alpha values come from three looping ValueAnimators, which gives a
 * pulsing wave. show() makes the view visible and restarts the animators, and hide() makes it GONE
 * and cancels them. Each animator's update listener writes its dot's alpha into the shared alphas
 * array and then invalidates. onDraw reads that array together with the size saved in
 * onSizeChanged.
 */
package me.ele.shopping.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import me.ele.DisplayUtils;

public class PointLoadingView extends View {

    private final int dotRadius = DisplayUtils.dpToPx(3.0F);

    private int width;
    private int height;

    private final int animationDuration = 1500;

    private Paint paint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            setStrokeWidth(1);
        }
    };
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Each row runs through five alpha keyframes of the same shape but a different phase, so the
     * dots always differ in brightness. Over 1500 ms each keyframe segment lasts 375 ms: dot 0
     * goes from 55 to 155 in the first 375 ms while dot 2 goes from 255 to 155.
     */
    private ValueAnimator[] animators = new ValueAnimator[] {
        ValueAnimator.ofInt(55, 155, 255, 155, 55),
        ValueAnimator.ofInt(155, 55, 155, 255, 155),
        ValueAnimator.ofInt(255, 155, 55, 155, 255),
    };
    /**
     * Alpha per dot, indexed like animators; it stays 0, so the dot is invisible, until the first
     * animation update.
     */
    private int[] alphas = new int[3];

    public PointLoadingView(Context context) {
        this(context, null);
    }

    public PointLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = height / 2;
        for (int i = 0; i < alphas.length; i++) {
            paint.setColor(Color.argb(alphas[i], 255, 255, 255));
            // Dots sit at 25%, 50% and 75% of the width, e.g. 40, 80 and 120 px for a view 160 px
            // wide.
            canvas.drawCircle(width * 0.25f * (i + 1), y, dotRadius, paint);
        }
    }

    private void startAnimations() {
        // Cancelling first means a repeated show() restarts every animator from its first
        // keyframe.
        cancelAnimations();
        for (int i = 0; i < animators.length; i++) {
            final int index = i;
            animators[i].setDuration(animationDuration);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setInterpolator(interpolator);
            animators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    // index is captured per iteration, so each listener updates only its own dot.
                    alphas[index] = Math.abs(value);
                    invalidate();
                }
            });
            animators[i].start();
        }
    }

    private void cancelAnimations() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }


    public void show() {
        setVisibility(VISIBLE);
        startAnimations();
    }

    public void hide() {
        setVisibility(GONE);
        cancelAnimations();
    }

}
