/*
 * Loading indicator that draws three dots across the view's width, with one red dot moving across
 * pink ones. startAnimation() makes the view visible and runs a repeating 450 ms integer animator
 * from 0 to 3, whose value picks the red dot. onDraw() reads that index together with the size
 * captured in onSizeChanged(). stopLoadingAnim() cancels the animator and hides the view.
 */
package me.ele.marketing.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import me.ele.base.utils.ScreenUtil2;

/**
 * 领取loading样式
 */

public class TakenLoadingView extends View {
    /**
     * 红色小球
     */
    private static final int RED = 0xFFFF0034;
    /**
     * 粉红色小球
     */
    private static final int PINK = 0xFFFEB6C4;
    /**
     * Computed once when the class loads, as a 2 dp radius in pixels.
     */
    private static final int RADIUS = ScreenUtil2.dpToPxRounded(2f);
    /**
     * 小球的数量
     */
    private static final int CIRCLE_COUNT = 3;

    private Paint mPaint;
    /**
     * Last reported width and height. They are zero until the first onSizeChanged(), so nothing is
     * placed before layout.
     */
    private int mW;
    private int mH;

    /**
     * 动画时长
     */
    private static final int DURATION = 450;
    private ValueAnimator mColorIndexAnimator;
    /**
     * Index of the red dot. It starts at 0, so the first dot is red before any animation frame.
     */
    private int mIndex;
    /**
     * Starts at -1 so the first animator value always triggers a redraw.
     */
    private int mLastIndex = -1;

    public TakenLoadingView(Context context) {
        this(context, null);
    }

    public TakenLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakenLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint()  {{
            setAntiAlias(true);
            setStyle(Style.FILL);
            setStrokeWidth(1);
        }};
        // Yields 0, 1, 2 and 3 over each cycle. When the value is 3 it matches no dot index, so
        // all three draw pink for that frame.
        mColorIndexAnimator = ValueAnimator.ofInt(0, 3);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mW = w;
        mH = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < CIRCLE_COUNT; i++) {
            if (i == mIndex) {
                mPaint.setColor(RED);
            } else {
                mPaint.setColor(PINK);
            }
            // Dots sit at 1/4, 2/4 and 3/4 of the width. For w = 100 that is x = 25, 50 and 75.
            // The vertical position is h / 2, using integer division.
            canvas.drawCircle(mW * (((i + 1) / ((float) CIRCLE_COUNT + 1 ))), mH / 2, RADIUS, mPaint);
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        mColorIndexAnimator.setDuration(DURATION);
        mColorIndexAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mColorIndexAnimator.setInterpolator(new LinearInterpolator());
        mColorIndexAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIndex = (int) animation.getAnimatedValue();
                // The animator updates every frame, but a redraw is requested only when the
                // integer index changes, at most about four times per cycle.
                if (mLastIndex != mIndex) {
                    invalidate();
                    mLastIndex = mIndex;
                }
            }
        });
        mColorIndexAnimator.start();
    }

    public void stopLoadingAnim() {
        cancelLoadingAnimation();
        // Cancelling leaves mIndex at its last value, which shows again if the view is made
        // visible without restarting.
        setVisibility(GONE);
    }

    private void cancelLoadingAnimation() {
        if (mColorIndexAnimator != null) {
            mColorIndexAnimator.cancel();
        }
    }
}
