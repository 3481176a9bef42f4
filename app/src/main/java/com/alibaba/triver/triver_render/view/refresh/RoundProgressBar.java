/*
 * Draws either a determinate arc or a spinning quarter arc, and onDraw picks between them by
 * whether a spinner animator exists. setProgress clamps the value, cancels any spinner and
 * redraws; startProgress creates the spinner, whose updates store a rotation angle and invalidate;
 * detaching from the window also cancels it.
 */
package com.alibaba.triver.triver_render.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise with the progress (0 to 100); once started, a quarter of it spins
 * until the progress is set again.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private float mRotation;
    private ValueAnimator mSpinner;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp wide and white until setRingProgressColor changes it.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        stopSpinning();
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void startProgress() {
        // A second call while spinning is ignored, so only one animator drives mRotation.
        if (mSpinner != null) {
            return;
        }
        // One full turn every 800ms at constant speed, repeating until stopSpinning cancels it.
        mSpinner = ValueAnimator.ofFloat(0f, 360f);
        mSpinner.setDuration(800);
        mSpinner.setRepeatCount(ValueAnimator.INFINITE);
        mSpinner.setInterpolator(new LinearInterpolator());
        mSpinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinner.start();
    }

    public void setRingProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Nulling mSpinner switches onDraw back to the progress arc and lets startProgress create a
     * new animator; it does not redraw by itself.
     */
    private void stopSpinning() {
        if (mSpinner != null) {
            mSpinner.cancel();
            mSpinner = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the view; e.g. a 2dp stroke at
        // density 3 is 6px wide, so the inset is 3px.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mSpinner != null) {
            // The spinning arc is 90 degrees and starts at mRotation minus 90, so at rotation 0 it
            // runs from 12 o'clock to 3 o'clock.
            canvas.drawArc(mOval, mRotation - 90, 90, false, mPaint);
        } else {
            // The sweep from 12 o'clock is 3.6 degrees per percent; e.g. progress 25 gives 90
            // degrees.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        }
    }
}
