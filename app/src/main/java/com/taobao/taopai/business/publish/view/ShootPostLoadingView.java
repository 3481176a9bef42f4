/*
 * Draws an indeterminate publishing spinner: a rounded background, a grey ring, a 90° coloured arc
 * that rotates around it and a description line below. Sizing follows the same rules as a square
 * of at least 100dp, and all geometry is computed in onSizeChanged before drawing. A ValueAnimator
 * started on attach feeds the arc's start angle through mDegree and triggers each redraw. It is
 * ended and released on detach, so the rotation runs only while the view is attached.
 */
package com.taobao.taopai.business.publish.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ShootPostLoadingView extends View {
    private Paint mPaint;
    private RectF bgRectF;
    private float bgRadius;

    private RectF circleRectF;
    private float circleX;
    private float circleY;
    private float circleRadius;

    private float descYBase;
    private Rect descRect;
    private ValueAnimator mAnimator;

    /**
     * Start angle of the arc in degrees, written by the animator's update listener and read in
     * onDraw.
     */
    private int mDegree;
    private int progress = 40;
    private Paint mTextPaint;
    private String desc = "发布中";

    private float density = getResources().getDisplayMetrics().density;

    public ShootPostLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        descRect = new Rect();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
    }

    public ShootPostLoadingView(Context context) {
        this(context, null);
    }

    public ShootPostLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float calculateSize;
        // The view is square, taking the smaller of two fixed sides, a single fixed side, or 100dp
        // when neither is fixed, and never below 100dp. With density 2 and both sides AT_MOST, it
        // is 200×200.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            calculateSize = Math.max(density * 100, Math.min(widthSize, heightSize));
        } else {
            if (widthMode == MeasureSpec.EXACTLY)
                calculateSize = widthSize;
            else if (heightMode == MeasureSpec.EXACTLY)
                calculateSize = heightSize;
            else
                calculateSize = density * 100;

            calculateSize = Math.max(density * 100, calculateSize);
        }
        setMeasuredDimension((int) calculateSize, (int) calculateSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The integer division happens before the multiply: w = 200 gives 2 * 6 = 12px corners.
        bgRadius = w / 100 * 6;
        bgRectF = new RectF(0, 0, getWidth(), getHeight());

        // For a 200×200 view the centre is (100, 80), the radius is 40, and the description is
        // placed from y = 180.
        circleX = getWidth() / 2;
        circleY = getHeight() * 40 / 100;
        circleRadius = getWidth() / 5;
        circleRectF = new RectF(circleX - circleRadius, circleY - circleRadius,
                circleX + circleRadius, circleY + circleRadius);

        mPaint.setTextSize(density * 14);
        descRect = new Rect();
        // Bounds of desc at 14dp, measured only here and used by onDraw to centre the text.
        mPaint.getTextBounds(desc, 0, desc.length(), descRect);
        descYBase = getHeight() * 90 / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#cc000000"));
        canvas.drawRoundRect(bgRectF, bgRadius, bgRadius, mPaint);

        //画圆环
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(density * 2);
        mPaint.setColor(Color.parseColor("#80999999"));
        canvas.drawCircle(circleX, circleY, circleRadius, mPaint);

        mPaint.setColor(Color.parseColor("#00ABF0"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A quarter-ring arc starting at mDegree. Angles run clockwise from 3 o'clock, so the arc
        // turns clockwise as mDegree climbs.
        canvas.drawArc(circleRectF,mDegree,90,false,mPaint);

        //画描述文字
        mTextPaint.setTextSize(density * 14);
        // Centred under the ring using the bounds from onSizeChanged. Since y is a baseline, it is
        // lifted by half the text height.
        canvas.drawText(desc, circleX - descRect.width() / 2, descYBase - descRect.height() / 2, mTextPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The animator is built on attach whenever detach has dropped it. One full turn lasts 2880
        // ms at a constant rate and restarts forever.
        if(mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(360).setDuration(2880);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Each frame stores the angle and redraws. The listener runs on the looper
                    // thread that started the animator, which here is the UI thread.
                    mDegree = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });

        }
        // If the animator is still running, it is cancelled so that start() begins from the first
        // frame.
        if(mAnimator.isRunning()){
            mAnimator.cancel();
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() stops the repeating animation, and clearing the field makes the next attach build
        // a new animator. Without stopping, the infinite animation would keep invalidating a
        // detached view.
        if(mAnimator != null) {
            if (mAnimator.isRunning()) {
                mAnimator.end();
            }
            mAnimator = null;
        }

        super.onDetachedFromWindow();
    }
}
