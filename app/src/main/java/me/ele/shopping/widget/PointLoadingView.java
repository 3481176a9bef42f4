/*
 * Draws three white dots across the horizontal middle of the view, with alphas that pulse out of
 * phase. show makes the view visible and starts one looping animator per dot. Each animator writes
 * its current value into dotAlphas and invalidates so onDraw repaints. hide makes the view gone
 * and cancels the animators.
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

    /**
     * Cached from onSizeChanged and read by onDraw to place the dots; 0 until the first size
     * change.
     */
    private int viewWidth;
    private int viewHeight;

    private final int dotRadius = DisplayUtils.dp2px(3.0F);
    private final int duration = 1500;
    private Paint paint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Style.FILL);
            setStrokeWidth(1);
        }
    };
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Each sequence moves between 55 and 255 in steps of 100, with its peak at a different point
     * of the 1500 ms cycle; the array index matches the dot drawn at that position.
     */
    private ValueAnimator[] animators = new ValueAnimator[]{
            ValueAnimator.ofInt(55, 155, 255, 155, 55),
            ValueAnimator.ofInt(155, 55, 155, 255, 155),
            ValueAnimator.ofInt(255, 155, 55, 155, 255)
    };
    /**
     * Starts all zero, so the dots are fully transparent until the animators produce values.
     */
    private int[] dotAlphas = new int[3];

    public PointLoadingView(Context context) {
        this(context, null);
    }

    public PointLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y = viewHeight / 2;
        for (int i = 0; i < dotAlphas.length; i++) {
            paint.setColor(Color.argb(dotAlphas[i], 255, 255, 255));
            // Centers fall at a quarter, half and three quarters of the width; e.g. width 200
            // gives x = 50, 100 and 150.
            canvas.drawCircle(viewWidth * 1.0f * (i + 1) * 0.25f, y, dotRadius, paint);
        }
    }

    private void startLoading() {
        // Cancels first so a repeated show restarts every dot from the start of its sequence.
        cancelLoading();
        for (int i = 0; i < animators.length; i++) {
            animators[i].setDuration(duration);
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setInterpolator(interpolator);
            final int index = i;
            animators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int alpha = (int) animation.getAnimatedValue();
                    dotAlphas[index] = Math.abs(alpha);
                    invalidate();
                }
            });
            animators[i].start();
        }
    }

    private void cancelLoading() {
        ValueAnimator[] animators = this.animators;
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        startLoading();
    }

    public void hide() {
        setVisibility(GONE);
        cancelLoading();
    }
}
