/*
 * Draws three white dots that pulse in turn as a loading indicator. Each dot has its own
 * ValueAnimator cycling alpha through 55, 155 and 255 with shifted phases. The update callbacks
 * write into mAlphas and invalidate, and onDraw paints from that array using the size stored in
 * onSizeChanged. show starts the animators and hide cancels them.
 */
package me.ele.filterbar.filter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import me.ele.base.utils.ScreenUtil2;

public class PointLoadingView extends View {
    private final int RADIUS = ScreenUtil2.dpToPx(3f);
    private final int DURATION = 1500;

    private int mWidth;
    private int mHeight;
    private Paint mPaint = new Paint() {
        {
            setAntiAlias(true);
            setStyle(Paint.Style.FILL);
            setStrokeWidth(1f);
        }
    };
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Phases are offset so the dots read 55, 155, 255 at the start of a cycle, 155, 55, 155 a
     * quarter cycle later and 255, 155, 55 at half cycle.
     */
    private ValueAnimator[] mValueAnimator = {
            ValueAnimator.ofInt(55, 155, 255, 155, 55),
            ValueAnimator.ofInt(155, 55, 155, 255, 155),
            ValueAnimator.ofInt(255, 155, 55, 155, 255)};
    /**
     * Filled by the update listeners, one slot per animator; every slot starts at 0, so the dots
     * are transparent until the first update.
     */
    private int[] mAlphas = new int[mValueAnimator.length];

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
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = mHeight / 2;
        for (int i = 0; i < mAlphas.length; i++) {
            mPaint.setColor(Color.argb(mAlphas[i], 255, 255, 255));
            // Dots sit at a quarter, half and three quarters of the width on the vertical center,
            // so a 120 px wide view draws them at x = 30, 60 and 90.
            canvas.drawCircle((i + 1) * 0.25f * mWidth, h, RADIUS, mPaint);
        }
    }

    /**
     * Cancels first so a repeated show restarts each animator from its first value; each runs 1500
     * ms per cycle and repeats without end.
     */
    private void start() {
        cancel();
        for (int i = 0; i < mValueAnimator.length; i++) {
            final int animatorIndex = i;
            mValueAnimator[i].setDuration(DURATION);
            mValueAnimator[i].setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator[i].setInterpolator(mInterpolator);
            mValueAnimator[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int current = (int) animation.getAnimatedValue();
                    mAlphas[animatorIndex] = Math.abs(current);
                    invalidate();
                }
            });
            mValueAnimator[i].start();
        }
    }

    private void cancel() {
        for (ValueAnimator animator : mValueAnimator) {
            animator.cancel();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        start();
    }

    public void hide() {
        setVisibility(GONE);
        cancel();
    }
}
