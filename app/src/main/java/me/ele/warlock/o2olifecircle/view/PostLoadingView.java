/*
 * Draws a square loading indicator for posting: a translucent black rounded background, a grey
 * ring, a blue 90-degree arc spinning around the ring, and a caption below it. onMeasure makes the
 * view a square of at least 100dp, and onSizeChanged derives every drawing coordinate from that
 * size. onDraw only reads those values. An animator started on attach rotates the arc by updating
 * mDegree and invalidating.
 */
package me.ele.warlock.o2olifecircle.view;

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

/**
 * @desc 发布-加载中图标
 */

public class PostLoadingView extends View {


    /**
     * Field initializers run after the superclass constructor and before this body, so mPaint and
     * density already exist here.
     */
    public PostLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        descRect = new Rect();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xffffffff);
    }

    public PostLoadingView(Context context) {
        this(context, null);
    }

    public PostLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RectF bgRectF;
    private float bgRadius;
    private float circleRadius;
    private RectF circleRectF;
    private float circleX;
    private float circleY;
    private float density = getResources().getDisplayMetrics().density;
    private int progress = 40;
    private String desc = "发布中";
    private Paint mPaint = new Paint();
    private Paint mTextPaint;
    private float descYBase;
    private Rect descRect;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // With density 2 and an exact 150 by 300 spec, min(150, 300) is 150 and max(200, 150)
        // gives a 200 by 200 view. The view is never smaller than 100dp.
        float _min = 100;
        if (modeW == MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY) {
            float minSize = Math.min(sizeW, sizeH);
            _min = Math.max(_min * density, minSize);
        } else {
            // 如果没有指定大小，默认100dp
            float minW = modeW == MeasureSpec.EXACTLY ? sizeW : modeH == MeasureSpec.EXACTLY ? sizeH : _min * density;
            _min = Math.max(minW, _min * density);
        }
        setMeasuredDimension((int) _min, (int) _min);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is integer division: a 300-pixel width gives 300/100*6 = 18, and any width under
        // 100 gives 0.
        bgRadius = w / 100 * 6;// 背景圆角6%
        bgRectF = new RectF(0, 0, getWidth(), getHeight());
        circleX = getWidth() / 2;
        // The ring's centre sits 40% of the way down and its radius is a fifth of the width, so a
        // 200-pixel view gets centre (100, 80) and radius 40.
        circleY = getHeight() * 40 / 100;
        circleRadius = getWidth() / 5;
        circleRectF = new RectF(circleX - circleRadius, circleY - circleRadius, circleX + circleRadius, circleY + circleRadius);
        mPaint.setTextSize(14 * density);
        descRect = new Rect();
        // Measures the caption with mPaint at 14dp, the same size mTextPaint uses in onDraw, so
        // the bounds match the drawn text.
        mPaint.getTextBounds(desc, 0, desc.length(), descRect);
        descYBase = getHeight() * 90 / 100;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#cc000000"));
        canvas.drawRoundRect(bgRectF, bgRadius, bgRadius, mPaint);

        // 画圆
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(Color.parseColor("#80999999"));
        canvas.drawCircle(circleX, circleY, circleRadius, mPaint);

        // 画动态进度圆弧
        mPaint.setColor(Color.parseColor("#00ABF0"));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Angle 0 is at three o'clock, and the arc sweeps 90 degrees clockwise from mDegree.
        canvas.drawArc(circleRectF, mDegree, 90, false, mPaint);

        // 文字
        mTextPaint.setTextSize(14 * density);
        // Subtracting half the bounds width centres the caption under the ring. The baseline sits
        // half a text height above the 90% line.
        canvas.drawText(desc, circleX - descRect.width() / 2, descYBase - descRect.height() / 2, mTextPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    private int mDegree;
    private ValueAnimator mAnimator;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimator == null) {
            // With a single value the animator runs from 0 to 360 over 2880 ms at linear speed,
            // then restarts forever, one full turn per cycle.
            mAnimator = ValueAnimator.ofInt(360).setDuration(96 * 30);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    mDegree = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // If the view is attached again while the animator is still running, the animator is
        // cancelled and restarted from 0.
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator.start();

    }

    @Override
    public void onDetachedFromWindow() {
        if (mAnimator != null) {
            if (mAnimator.isRunning()) {
                mAnimator.end();
            }
            // Dropping the animator makes the next attach build a new one.
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
